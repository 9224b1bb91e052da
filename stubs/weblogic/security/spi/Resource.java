// Stand-in for the application server's weblogic.security.spi.Resource: a protected resource
// with an id (its toString) and a parent whose policy it takes when it has none of its own.
package weblogic.security.spi;

public interface Resource {

    /** Returns the type of the resource. */
    String getType();

    /** Returns the names of the resource's key values. */
    String[] getKeys();

    /** Returns the key values. */
    String[] getValues();

    /** Returns the parent resource, or null at the top. */
    Resource getParentResource();
}
