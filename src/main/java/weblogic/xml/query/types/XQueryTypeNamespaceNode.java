package weblogic.xml.query.types;

import java.io.Serializable;

/**
 * Namespace node type, kind 4101. Deserializing it always yields the shared NAMESPACE instance.
 */
final public class XQueryTypeNamespaceNode
    extends XQueryTypeNodeNode
    implements Serializable {
    //----------------------------------------------------------------------
    public final short kind () { return 4101; }
    //----------------------------------------------------------------------
    public final String toString () {
	return "namespace";
    }
    //----------------------------------------------------------------------
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    XQueryTypeNamespaceNode () {}
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private Object readResolve () {
	// Swaps the deserialized copy for the shared constant, so identity checks against NAMESPACE
	// still match.
	return NAMESPACE;
    }
}
