// Stand-in for the application server's weblogic.security.service.ResourceBase: the base of a
// protected resource, holding its key values and its parent.
package weblogic.security.service;

import weblogic.security.spi.Resource;

public abstract class ResourceBase implements Resource {

    /** The parent of a resource that has none. */
    public static final Resource NO_PARENT = new Resource() {
        public String getType() {
            return "";
        }

        public String[] getKeys() {
            return new String[0];
        }

        public String[] getValues() {
            return new String[0];
        }

        public Resource getParentResource() {
            return null;
        }
    };

    /** The key values, in the order of getKeys(). */
    protected String[] values;

    /** The parent resource, or NO_PARENT. */
    protected Resource parent = NO_PARENT;

    protected ResourceBase() {
    }

    /** Returns the parent resource, or null at the top. */
    protected abstract Resource makeParent();

    /** Appends the id of the resource to the buffer. */
    protected abstract void writeResourceString(StringBuffer buf);

    public String toString() {
        StringBuffer buf = new StringBuffer();
        writeResourceString(buf);
        return buf.toString();
    }
}
