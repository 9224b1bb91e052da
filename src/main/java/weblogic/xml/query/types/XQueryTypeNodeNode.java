/*
 * Node-kind types, each also counting as a subtype of NODE.
 */
package weblogic.xml.query.types;

public abstract class XQueryTypeNodeNode extends XQueryTypeNode {
    /** {@inheritDoc}
     */
    boolean isSubtypeOf (XQueryTypeNode type) {
	return super.isSubtypeOf(type) || type == NODE;
    }
}
