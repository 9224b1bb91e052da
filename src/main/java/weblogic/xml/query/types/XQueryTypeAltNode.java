package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * An alternative type node, a binary node that represents "or" occurrences
 * of other type nodes: (type|type|...).
 */
public final class XQueryTypeAltNode extends XQueryTypeBinaryNode {

    public short kind() { return 24577; }

    /**
     * Returns an alternative type node for the given children.  If one of
     * the children contains the other, that child is returned.  X*|EMPTY_SEQ
     * and EMPTY_SEQ|X* give X*.  If one of the children is null or
     * XQueryTypeNode.NONE, the other child is returned.
     */
    public static XQueryTypeNode of(XQueryTypeNode n1, XQueryTypeNode n2) {
        // NONE adds nothing to an alternative, so the other side is returned unchanged. If both
        // sides are null, the result is null.
        if (n1 == null || n1 == NONE) {
            return n2;
        }
        if (n2 == null || n2 == NONE) {
            return n1;
        }

        // If n1 is found within n2, n2 already covers n1 and is returned. The same visitor is then
        // pointed at n2 and run over n1.
        FindNodeTypeVisitor v = new FindNodeTypeVisitor(n1);
        n2.visit(v);
        if (v.found()) {
            return n2;
        }
        v.setSoughtNode(n2);
        n1.visit(v);
        if (v.found()) {
            return n1;
        }

        // EMPTY_SEQ|X* or X*|EMPTY_SEQ gives X*
        if (n1 instanceof XQueryTypeStarNode && n2 == EMPTY_SEQ) {
            return n1;
        }
        if (n1 == EMPTY_SEQ && n2 instanceof XQueryTypeStarNode) {
            return n2;
        }
        return new XQueryTypeAltNode(n1, n2);
    }

    /**
     * Returns the prime type node of this type, built from the prime type
     * nodes of both children.
     */
    public XQueryTypeNode primeTypeNode() {
        XQueryTypeNode n1 = m_n1.primeTypeNode();
        XQueryTypeNode n2 = m_n2.primeTypeNode();
        // Returns this when neither child changed, so no new node is built. Otherwise of()
        // reapplies its simplifications.
        return n1 == m_n1 && n2 == m_n2 ? this : of(n1, n2);
    }

    /**
     * Returns the quantifier of this alternative, looked up from the
     * quantifiers of both children.
     */
    public int quantifier() {
        // Both child quantifiers are used as indices into m_quantChoice, so they must be within
        // its bounds.
        return m_quantChoice[m_n1.quantifier()][m_n2.quantifier()];
    }

    /**
     * If one of the children is EMPTY_SEQ, returns the other child.
     * Null is returned otherwise.
     */
    public XQueryTypeNode questionTypeNode() {
        return (m_n1 == EMPTY_SEQ) ? m_n2 : (m_n2 ==EMPTY_SEQ) ? m_n1 : null;
    }

    /**
     * Visits the given visitor.  If the visitor creates nodes, the result is
     * this XQueryTypeNode or a new XQueryTypeNode with the same "shape" but
     * with any visitor changes made.  If the visitor stops, the return value
     * is the XQueryTypeNode at which it stopped.
     */
    public XQueryTypeNode visit(XQueryTypeNode.Visitor v, int depth) {
        // Children are visited at this node's depth, unlike the specifier of an attribute node,
        // which goes one level deeper.
        XQueryTypeNode n0 = v.visit(this, depth);
        if (v.stop()) {
            return n0;
        }
        XQueryTypeNode n1 = m_n1.visit(v, depth);
        if (v.stop()) {
            return n1;
        }
        XQueryTypeNode n2 = m_n2.visit(v, depth);
        if (v.stop()) {
            return n2;
        }
        // Rebuilding through of() lets its simplifications apply to the changed children. For
        // example, a child turned into NONE collapses to the other child.
        return v.create() && (n1 != m_n1 || n2 != m_n2)
               ? of(n1, n2)
               : this;
    }


    /**
     * With EMPTY_SEQ on either side, X is made optional by adding an empty bypass instead of a
     * two-way branch.
     */
    XQueryTypeNFA toNFA() {
        XQueryTypeNFA nfa = null;
        if (m_n1 == EMPTY_SEQ) {
            nfa = buildNFAWhereOneChildIsEMPTY_SEQ(m_n2.toNFA());
        } else if (m_n2 == EMPTY_SEQ) {
            nfa = buildNFAWhereOneChildIsEMPTY_SEQ(m_n1.toNFA());
        } else {

            nfa = new XQueryTypeNFA();

            XQueryTypeNFA nfa1 = m_n1.toNFA();
            XQueryTypeNFA nfa2 = m_n2.toNFA();

            // Connecting start state of X|Y to start states of X and Y with
            // the EMPTY_SEQ transition
            // and
            // connecting end states of X and Y to end state of X|Y with
            // the EMPTY_SEQ transition
            new Transition(nfa.startState(), EMPTY_SEQ, nfa1.startState());
            new Transition(nfa.startState(), EMPTY_SEQ, nfa2.startState());
            new Transition(nfa1.endState(), EMPTY_SEQ, nfa.endState());
            new Transition(nfa2.endState(), EMPTY_SEQ, nfa.endState());

            // Only the end state of X|Y may accept; the children's end states now lead to it.
            nfa1.endState().setAccepting(false);
            nfa2.endState().setAccepting(false);

            //inserting states & transitions of X and Y
            nfa.insertStatesOf(nfa1);
            // The children's states are added to nfa so the result holds every state it reaches.
            nfa.insertStatesOf(nfa2);
        }

        return nfa;
    }

    private XQueryTypeNFA buildNFAWhereOneChildIsEMPTY_SEQ(XQueryTypeNFA nfa) {
        // EMPTY_SEQ|X adds an EMPTY_SEQ transition from start to end.  If
        // the nfa for X can be short-circuited, that transition is added to
        // it directly; otherwise X is wrapped in new start and end states.

        XQueryTypeNFA result = null;

        // Example: start --T--> end with nothing leaving end gains start --EMPTY_SEQ--> end, and
        // so accepts T or nothing.
        if (isShortCircuitableNFA(nfa)) {
            result = nfa;
            new Transition(result.startState(), EMPTY_SEQ, result.endState());
        } else {
            result = new XQueryTypeNFA();
            new Transition(result.startState(), EMPTY_SEQ, nfa.startState());
            new Transition(nfa.endState(), EMPTY_SEQ, result.endState());
            new Transition(result.startState(), EMPTY_SEQ, result.endState());
            // The bypass and the exit edge both lead to the new end, which is the only accepting
            // one.
            nfa.endState().setAccepting(false);
            result.insertStatesOf(nfa);
        }

        return result;
    }


    // a short circuitable NFA has exactly two states and no transitions
    // leaving its end state
    private static boolean isShortCircuitableNFA(XQueryTypeNFA nfa) {
        if(nfa.states().size() != 2)
            return false;

        if(!nfa.endState().transitions().isEmpty())
            return false;

        return true;
    }

    String toString(boolean topLevel) {
        if (m_toString != null) {
            return m_toString;
        } else if (m_n1 == EMPTY_SEQ) {
            // T|EMPTY_SEQ prints as T followed by '?'.
            return m_n2.toString(topLevel) + "?";
        } else if (m_n2 == EMPTY_SEQ) {
            return m_n1.toString(topLevel) + "?";
        } else {
            return '(' + m_n1.toString(topLevel) +
                '|' + m_n2.toString(topLevel) + ')';
        }
    }

    void toXMLSchema(XMLSchemaGenerator sg, int flags)
      throws XQueryException
    {
        XQueryTypeNode quesNode = questionTypeNode();
        if (quesNode != null) {
            // EMPTY_SEQ is not written as an alternative. The other side is written with flag bit
            // 1 set instead.
            quesNode.toXMLSchema(sg, flags | 1);
        } else {
            XMLSchemaUnionMemberTypeVisitor v
              = new XMLSchemaUnionMemberTypeVisitor();
            visit(v);
            if (v.stop()) {
                // If the visitor stopped, the alternatives are written as a choice of their
                // flattened members. Otherwise they are written as a union listing the member
                // types it collected.
                sg.addBeginElement(XMLSchemaGenerator.CHOICE_ELEMENT,
                  flags);
                flattenAltSchema(sg, m_n1);
                flattenAltSchema(sg, m_n2);
            } else {
                sg.addBeginElement(XMLSchemaGenerator.UNION_ELEMENT,
                  flags);
                sg.addAttribute(XMLSchemaGenerator.MEMBERTYPES_ATTRIBUTE,
                  v.memberTypes());
            }
            sg.addEndElement();
        }
    }

    /**
     * Private so that every alternative node is built through of() and its simplifications.
     */
    private XQueryTypeAltNode(XQueryTypeNode n1, XQueryTypeNode n2) {
        super(n1, n2);
    }

    /**
     * Nested alternatives are unfolded, so (A|(B|C)) becomes three siblings in one choice. Members
     * get flags 0, which leaves the outer flags on the choice element only.
     */
    private void flattenAltSchema(XMLSchemaGenerator sg, XQueryTypeNode n)
      throws XQueryException
    {
        if (n instanceof XQueryTypeAltNode) {
            flattenAltSchema(sg, ((XQueryTypeAltNode) n).m_n1);
            flattenAltSchema(sg, ((XQueryTypeAltNode) n).m_n2);
        } else {
            n.toXMLSchema(sg, 0);
        }
    }
}
