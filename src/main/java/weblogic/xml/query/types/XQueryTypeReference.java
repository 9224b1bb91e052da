/*
 * A type specifier that points at an XQueryType, which is also its effective type. setToType lets
 * the target be set or replaced after creation, so the target may be null until then. Equality
 * compares targets, printing wraps the target in braces, schema output writes a type attribute,
 * and visiting builds a new reference only when the target's tree changes.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.tokens.BasicTokenFactory;

final public class XQueryTypeReference
    extends XQueryTypeSpecifier
{
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    public boolean equals (Object other) {
	if (other == this) { return true; }
	if (other == null) { return false; }
	// This is checked before the class test, so a reference to NONE equals any object that equals
	// XQueryType.NONE, even one that is not a reference.
	if (other.equals(XQueryType.NONE)
	    && XQueryType.NONE.equals(m_toType)) {
	    return true;
	}
	if (other.getClass() != this.getClass()) { return false; }
	XQueryTypeReference r = (XQueryTypeReference) other;
	// Two references with null targets are equal, and a null target never equals a non-null one.
	if (m_toType == null) { return r.m_toType == null; }
	return m_toType.equals(r.m_toType);
    }
    //----------------------------------------------------------------------
    public static XQueryTypeReference of (XQueryType type) {
	return new XQueryTypeReference(type);
    }
    //----------------------------------------------------------------------
    public void setToType (XQueryType type) {
	m_toType = type;
    }
    //----------------------------------------------------------------------
    public String toString () {
	String result = "{ "
	    + (m_toType != null ? m_toType.toString(false) : "null")
	    + " }";
	return result;
    }
    //----------------------------------------------------------------------
    public XQueryType toType () {
	return m_toType;
    }
    //----------------------------------------------------------------------
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    boolean clearToString () {
	// With no target there is nothing to clear, so the result is false.
	return m_toType != null ? m_toType.hack_clearToString() : false;
    }
    //----------------------------------------------------------------------
    XQueryType effectiveType () {
	return m_toType;
    }
    //----------------------------------------------------------------------
    void toXMLSchema (XMLSchemaGenerator sg) {
	// The target's name is used when it has one; otherwise its printed form goes in as an untyped
	// atomic token. A null target throws here.
	sg.addAttribute(XMLSchemaGenerator.TYPE_ATTRIBUTE,
			m_toType.name() != null
			? m_toType.name()
			: BasicTokenFactory.INSTANCE.createUntypedAtomic
			(m_toType.toString()));
    }
    //----------------------------------------------------------------------
    XQueryTypeSpecifier visit (XQueryTypeNode.Visitor v, int recursive) {
	// The target is visited in its tree form. A stop, or a visitor that does not create, or an
	// unchanged tree, returns this reference. Otherwise a new reference is built that keeps the
	// target's lossy flag and cache.
	XQueryTypeNode n0 = m_toType.asTree();
	XQueryTypeNode n0v = n0.visit(v,recursive);
	if (v.stop()) { return this; }
	return v.create()
	    && n0v != n0
	    ? of(XQueryType.of(n0v,m_toType.isLossy(),m_toType.cache()))
	    : this;
    }
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private XQueryTypeReference (XQueryType type) {
	m_toType = type;
    }
    //----------------------------------------------------------------------
    private XQueryType m_toType;
}
