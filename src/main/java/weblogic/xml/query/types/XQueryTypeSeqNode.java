/*
 * A sequence in the type tree: content matching the first node followed by content matching the
 * second. The factory simplifies as it builds, and visiting goes back through it, so rebuilt trees
 * are simplified too. A child that is a star node paired with its base type is read as a
 * one-or-more repetition; printing and schema output use this check. The NFA joins the two
 * children's automata end to start. Schema output writes either a flattened sequence element or a
 * list element.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;

final public class XQueryTypeSeqNode
    extends XQueryTypeBinaryNode
{
    //----------------------------------------------------------------------
    public final short kind () { return 24578; }
    //----------------------------------------------------------------------
    public static XQueryTypeNode of (XQueryTypeNode n1,
				     XQueryTypeNode n2) {
	// Null propagates, and NONE absorbs the other side. EMPTY_SEQ is the identity, so
	// of(EMPTY_SEQ, x) returns x itself and builds no node.
	if (n1 == null || n2 == null) { return null; }
	if (n1 == NONE || n2 == NONE) { return NONE; }
	if (n1 == EMPTY_SEQ) { return n2; }
	if (n2 == EMPTY_SEQ) { return n1; }
	// Two adjacent TEXT nodes collapse into a single TEXT.
	if (n1 == TEXT && n2 == TEXT) { return TEXT; }
	XQueryTypeSeqNode result = new XQueryTypeSeqNode(n1,n2);
	return result;
    }
    //----------------------------------------------------------------------
    public XQueryTypeNode plusTypeNode () {
	return doPlusTypeNode (true);
    }
    //----------------------------------------------------------------------
    public XQueryTypeNode plusByDefinitionTypeNode () {
	return doPlusTypeNode (true);
    }
    //----------------------------------------------------------------------
    private XQueryTypeNode doPlusTypeNode (boolean byDefinition) {
	// Finds the child that is a star node and puts the other child in n1. If neither child is a
	// star node, n1 stays null and the result is null.
	XQueryTypeNode n1 = null;
	XQueryTypeNode n2 = null;
	if (m_n1 instanceof XQueryTypeStarNode) {
	    n1 = m_n2;
	    n2 = m_n1;
	} else if (m_n2 instanceof XQueryTypeStarNode) {
	    n1 = m_n1;
	    n2 = m_n2;
	}
	// The definition check needs the very same node object that starTypeNode() reports for the
	// starred child; the other branch accepts any node that is equal to it. Both public callers
	// pass true.
	if (byDefinition) {
	    return n1 != null && n1 == n2.starTypeNode()
		? m_n1
		: null;
	} else {
	    return n1 != null && n1.equals(n2.starTypeNode())
		? m_n1
		: null;
	}
    }
    //----------------------------------------------------------------------
    public XQueryTypeNode visit (Visitor v, int recursive) {
	// The visitor sees this node first, then the first child, then the second. Each stop returns
	// the node produced at that point. A null child result becomes EMPTY_SEQ, and the rebuild goes
	// through of(), so that child drops out of the sequence.
	XQueryTypeNode n0 = v.visit(this,recursive);
	if (v.stop()) { return n0; }
	XQueryTypeNode n1 = m_n1.visit(v,recursive);
	if (v.stop()) { return n1; }
	XQueryTypeNode n2 = m_n2.visit(v,recursive);
	if (v.stop()) { return n2; }
	return v.create() && (n1 != m_n1 || n2 != m_n2)
	    ? of(n1 != null ? n1 : EMPTY_SEQ,
		 n2 != null ? n2 : EMPTY_SEQ)
	    : this;
    }
    //----------------------------------------------------------------------
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    XQueryTypeNFA toNFA () {
	// An EMPTY_SEQ transition links the first automaton's end to the second one's start. The first
	// end stops accepting, so only input that goes through both parts is accepted. nfa1 is changed
	// in place and returned.
	XQueryTypeNFA nfa1 = m_n1.toNFA();
	XQueryTypeNFA nfa2 = m_n2.toNFA();
	new Transition
	    (nfa1.endState(), EMPTY_SEQ, nfa2.startState());
	nfa1.endState().setAccepting(false);
	nfa1.appendStatesOf(nfa2);
	return nfa1;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    String toString (boolean indent) {
	// Either order of a star child and its base prints as one-or-more, so (T, T*) and (T*, T) both
	// print "T+".
	if (m_toString != null) { return m_toString; }
	if (m_n1.starTypeNode() == m_n2) {
	    return m_n2.toString(indent) + '+';
	}
	else if (m_n2.starTypeNode() == m_n1) {
	    return m_n1.toString(indent) + '+';
	}
	return '(' + m_n1.toString(indent) + ',' + m_n2.toString(indent) + ')';
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    void toXMLSchema (XMLSchemaGenerator sg, int flags)
	throws XQueryException
    {
	// With flag 0x10, attributes are left out of the sequence element and then written after it by
	// a second pass with 0x20. A one-or-more repetition of an atomic or simple type becomes a list
	// element instead.
	XQueryTypeNode plusNode = plusTypeNode();
	if (plusNode == null) {
	    sg.addBeginElement(XMLSchemaGenerator.SEQUENCE_ELEMENT, flags);
	    flattenSeqSchema(sg, m_n1, flags);
	    flattenSeqSchema(sg, m_n2, flags);
	    sg.addEndElement();
	    // second pass emits the attributes skipped in the first pass, after the sequence
	    if ((flags & 0x10) != 0) {
		flattenSeqSchema(sg, m_n1, 0x20);
		flattenSeqSchema(sg, m_n2, 0x20);
	    }
	}
	else {
	    if (plusNode instanceof XQueryTypeAtomicNode
		|| plusNode instanceof XQueryTypeSimpleNode)
	    {
		sg.addBeginElement(XMLSchemaGenerator.LIST_ELEMENT, 0);
		if (plusNode instanceof XQueryTypeAtomicNode) {
		    // An atomic item type is referenced by name, while a simple item type writes its own
		    // definition inside the list.
		    sg.addAttribute(XMLSchemaGenerator.ITEMTYPE_ATTRIBUTE,
				    plusNode.name());
		}
		else {
		    plusNode.toXMLSchema(sg,0);
		}
		sg.addEndElement();
	    }
	    else {
		plusNode.toXMLSchema(sg,2);
	    }
	}
    }
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private XQueryTypeSeqNode (XQueryTypeNode n1, XQueryTypeNode n2) {
	super(n1,n2);
    }
    //----------------------------------------------------------------------
    private void flattenSeqSchema (XMLSchemaGenerator sg, XQueryTypeNode n,
				   int flags)
	throws XQueryException
    {
	// Nested sequences are emitted at one level, keeping their left-to-right order.
	if (n instanceof XQueryTypeSeqNode) {
	    flattenSeqSchema(sg,((XQueryTypeSeqNode) n).m_n1, flags);
	    flattenSeqSchema(sg,((XQueryTypeSeqNode) n).m_n2, flags);
	    return;
	}
	boolean isAttribute = (n instanceof XQueryTypeAttributeNode);
	// 0x10 skips attributes, 0x20 emits only attributes
	if ((flags & 0x10) != 0 && isAttribute
	    || (flags & 0x20) != 0 && ! isAttribute)
	{
	    return;
	}
	// Leaves are written with flags 0, so filtering applies only at this level and each leaf is
	// written in at most one of the two passes.
	n.toXMLSchema(sg,0);
    }
}
