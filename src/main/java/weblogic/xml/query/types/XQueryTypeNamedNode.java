/*
 * The base for type-tree nodes that carry a QName. Subclasses supply the node they stand for
 * through effectiveTypeNode(), and the prime type and promotability checks go to that node, so the
 * name never affects them. The name is fixed at construction and is folded into the final
 * hashCode; subclasses supply equality, schema output, printing and visiting.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

public abstract class XQueryTypeNamedNode extends XQueryTypeNode {
    //----------------------------------------------------------------------
    abstract XQueryType baseType ();
    //----------------------------------------------------------------------
    public abstract XQueryTypeNode effectiveTypeNode ();
    //----------------------------------------------------------------------
    public abstract boolean equals (Object other);
    //----------------------------------------------------------------------
    public final int hashCode () {
        // The name's hash plus one is XORed into the inherited hash. For example, a name hash of
        // -1 becomes 0 and leaves the inherited hash unchanged. A null name makes this throw
        // NullPointerException.
        return super.hashCode() ^ (m_name.hashCode() + 1);
    }
    //----------------------------------------------------------------------
    public final QNameToken name () {
        return m_name;
    }
    //----------------------------------------------------------------------
    public final XQueryTypeNode primeTypeNode () {
        // If the effective node is itself named, the delegation goes down through each level until
        // an unnamed node answers.
        return effectiveTypeNode().primeTypeNode();
    }
    //----------------------------------------------------------------------
    final boolean isPromotableTo (XQueryTypeNode other, boolean checkDerived) {
        // Promotability is judged only on the effective node; checkDerived is passed through
        // unchanged.
        return effectiveTypeNode().isPromotableTo(other,checkDerived);
    }
    //----------------------------------------------------------------------
    abstract String toString (boolean indent);
    //----------------------------------------------------------------------
    abstract void toXMLSchema (XMLSchemaGenerator sg, int flags) throws XQueryException;
    //----------------------------------------------------------------------
    public abstract XQueryTypeNode visit (Visitor v, int recursive);
    //----------------------------------------------------------------------
    //-- P R O T E C T E D   S E C T I O N ---------------------------------
    //----------------------------------------------------------------------
    protected XQueryTypeNamedNode (QNameToken name) {
	m_name = name;
    }
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private final QNameToken m_name;
}
