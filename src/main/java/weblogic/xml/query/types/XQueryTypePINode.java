package weblogic.xml.query.types;

import java.io.Serializable;

import weblogic.xml.query.compiler.NameTest;

/**
 * Processing-instruction node type, kind 4102, carrying a NameTest.
 */
final public class XQueryTypePINode
    extends XQueryTypeNodeNode
    implements Serializable {
    //----------------------------------------------------------------------
    public final short kind () { return 4102; }
    //----------------------------------------------------------------------
    public final String toString () {
	return "PI";
    }
    //----------------------------------------------------------------------
    public final NameTest nameTest () {
	return m_name;
    }
    //----------------------------------------------------------------------
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    XQueryTypePINode (NameTest name) {
	m_name = name;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    boolean isSingleton () { return true; }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    XQueryTypeNode parentNode () {
	// Uses the parent type defined for attribute nodes.
	return XQueryTypeAttributeNode.m_parent;
    }
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private Object readResolve () {
	// Deserialization returns the shared PI constant, so the name test of the serialized instance
	// is not kept.
	return PI;
    }
    //----------------------------------------------------------------------
    private final NameTest m_name;
}
