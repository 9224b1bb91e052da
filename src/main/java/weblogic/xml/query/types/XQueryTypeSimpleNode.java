/*
 * A named simple type that wraps an XQueryType; its effective node is the wrapped type's tree.
 * Equality, castability and subtype checks all go through the wrapped type, and equality ignores
 * the name. atomicType() unwraps chains of simple types down to an atomic one. Schema output
 * writes a simpleType element holding either the wrapped type's list or union form or a
 * restriction. The constructor requires a type that isDefactoSimple.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

final public class XQueryTypeSimpleNode extends XQueryTypeNamedNode {
    //----------------------------------------------------------------------
    public XQueryAtomicType atomicType () {
        // Nested simple types are peeled off one at a time. If the innermost node is atomic, its
        // atomic type is returned; otherwise the result is null.
        XQueryTypeNode n = this;
        while (n instanceof XQueryTypeSimpleNode) {
            n = n.effectiveTypeNode();
        }
        return n instanceof XQueryTypeAtomicNode
            ? ((XQueryTypeAtomicNode) n).atomicType()
            : null;
    }
    //----------------------------------------------------------------------
    public XQueryTypeNode effectiveTypeNode () {
	return m_type.asTree();
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     * In terms of spec:
     * <pre>
     * equals(simple(n,t1),simple(n,t2)) == t1.equals(t2)
     * </pre>
     * <p>The name is ignored; only {@link #m_type} is compared.
     */
    public boolean equals (Object other) {
	if (other == this) { return true; }
	if (other == null || ! (other instanceof XQueryTypeSimpleNode)) {
	    return false;
	}
	return m_type.equals(((XQueryTypeSimpleNode) other).m_type);
    }
    //----------------------------------------------------------------------
    public final short kind () { return 3; }
    //----------------------------------------------------------------------
    public static XQueryTypeSimpleNode of (QNameToken name, 
                                           XQueryType t) {
	XQueryTypeSimpleNode result = new XQueryTypeSimpleNode(name,t);
	return result;
    }
    //----------------------------------------------------------------------
    public XQueryTypeNode visit (Visitor v, int recursive) {
	// The visitor sees this node first. If recurseBegin declines, the visitor's result is returned
	// without descending. The wrapped tree is visited one level deeper, and recurseEnd always
	// follows a descent. A rebuild keeps the name and the cache.
	XQueryTypeNode n0 = v.visit(this,recursive);
	if (v.stop()
	    || ! v.recurseBegin(this)) { return n0; }
	XQueryTypeNode n =
	    m_type.asTree().visit(v,recursive + 1);
	v.recurseEnd(this);
	if (v.stop()) { return this; }
	return v.create() && n != m_type.asTree()
	    ? of(name(),XQueryType.of(n,m_type.cache()))
	    : this;
    }
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    XQueryType baseType () {
	// Null when the wrapped type is not simple; toXMLSchema then finds no base name from this
	// source.
	return m_type.isSimple() ? m_type : null;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc} */
    boolean clearToString () {
	// The wrapped type is cleared only when the inherited clear reports success.
	if (super.clearToString()) {
	    m_type.hack_clearToString();
	    return true;
	}
	return false;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    boolean isCastableTo (XQueryTypeNode other) {
	// Castable if the inherited rule allows it or the unwrapped type is castable.
	return super.isCastableTo(other)
	    || effectiveTypeNode().isCastableTo(other);
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    boolean isSubtypeOf (XQueryTypeNode other) {
	if (super.isSubtypeOf(other)) { return true; }
	// Falls back to a subtype test of the wrapped type against other, wrapped as a type that uses
	// the same cache.
	return m_type.isSubtypeOf(XQueryType.of(other,m_type.cache()));
    }

    /** {@inheritDoc}
     */
    String toString (boolean indent) {
	if (m_toString != null) { return m_toString; }
	// Example: a type named T wrapping U prints as "simple T { U }".
	String newString =
	    "simple " + name().serialize() + " { "
	    + m_type.toString(indent) + " }";
	return newString;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    void toXMLSchema (XMLSchemaGenerator sg, int flags) throws XQueryException {
	sg.addBeginElement(XMLSchemaGenerator.SIMPLETYPE_ELEMENT, flags);
	sg.addNameAttribute(name());
	XQueryTypeNode node = m_type.asTree();
	// A one-or-more wrapped type is written as a list and an alternative as a union, both by the
	// wrapped type itself.
	XQueryTypeNode quesNode = node.questionTypeNode();
	XQueryTypeNode starNode = node.starTypeNode();
	boolean isList = node.plusTypeNode() != null;
	boolean isUnion = node instanceof XQueryTypeAltNode;
	if (isList || isUnion) { m_type.toXMLSchema(sg); }
	else {
	    sg.addBeginElement(XMLSchemaGenerator.RESTRICTION_ELEMENT, 0);
	    QNameToken baseName = null;
	    // The base name comes first from an optional node, then from a starred node, then from the
	    // simple base type; with none of these, the wrapped type is written inline.
	    if (quesNode != null) { baseName = quesNode.getName(); }
	    else if (starNode != null)  { baseName = starNode.getName(); }
	    else if (baseType() != null) { baseName = baseType().schemaName(); }
	    if (baseName != null) {
		sg.addAttribute(XMLSchemaGenerator.BASE_ATTRIBUTE,baseName);
	    }
	    else {
		m_type.toXMLSchema(sg);
	    }
	    // Optional and starred types allow no items, so the restriction gets minLength 0. For
	    // example, T? gives a restriction with base T and minLength 0.
	    if (quesNode != null || starNode != null) {
		sg.addBeginElement(XMLSchemaGenerator.MINLENGTH_ELEMENT, 0);
		sg.addAttribute(XMLSchemaGenerator.VALUE_ATTRIBUTE,
				XMLSchemaGenerator.ZERO_INTEGER);
		sg.addEndElement();
	    }
	    sg.addEndElement(); // end restriction element
	}
	sg.addEndElement(); // end simpleType element
    }

    //-- P R I V A T E   S E C T I O N ---------------------------------// 
    //----------------------------------------------------------------------
    private XQueryTypeSimpleNode (QNameToken name, XQueryType t) {
	super(name);
	assert t.isDefactoSimple();
	m_type = t;
    }
    //----------------------------------------------------------------------
    private final XQueryType m_type;
}
