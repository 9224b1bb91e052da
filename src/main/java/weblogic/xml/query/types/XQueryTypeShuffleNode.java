/*
 * An interleaving ("&") of two content models, where the items of both sides may appear in any
 * order. The factory simplifies as the sequence factory does, without the TEXT collapse. The
 * automaton is a product construction over the DFAs of both sides. Equality flattens nested
 * shuffles into a map from element name test to content model, built lazily and cached on each
 * node. Schema output writes a single all element with nested shuffles flattened into it.
 */
package weblogic.xml.query.types;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.util.HashFactory;

public final class XQueryTypeShuffleNode
    extends XQueryTypeBinaryNode
{
    //----------------------------------------------------------------------
    public boolean equals(XQueryTypeShuffleNode other) {
        // This overload takes a shuffle node, so it is chosen only when the argument's static type
        // is XQueryTypeShuffleNode. Any other call uses the inherited equals(Object).
        if (other == this) return true;
        if (other == null) return false;
        // Can't compare the trees, since ordering of elements is
        //   arbitrary, must flatten out shuffles first.
        if (m_flatShuffle == null) {
          m_flatShuffle = new FlatShuffle(this);
        }
        // The other node's flattened form is built and cached on that node as well, so later
        // comparisons in either direction reuse it.
        if (other.m_flatShuffle == null) {
          other.m_flatShuffle = new FlatShuffle(other);
        }
        
        return m_flatShuffle.equals(other.m_flatShuffle);
    }
    //----------------------------------------------------------------------
    public final short kind () { return 24579; }
    //----------------------------------------------------------------------
    public static XQueryTypeNode of (XQueryTypeNode n1,
				     XQueryTypeNode n2) {
	// Null propagates, NONE absorbs, and EMPTY_SEQ is the identity; two TEXT nodes are not merged
	// here.
	if (n1 == null || n2 == null) { return null; }
	if (n1 == NONE || n2 == NONE) { return NONE; }
	if (n1 == EMPTY_SEQ) { return n2; }
	if (n2 == EMPTY_SEQ) { return n1; }
	XQueryTypeShuffleNode result = new XQueryTypeShuffleNode(n1,n2);
	return result;
    }
    //----------------------------------------------------------------------
    public XQueryTypeNode visit (Visitor v, int recursive) {
	// Same visit order and stop handling as the sequence node. A null child result becomes
	// EMPTY_SEQ, so that side drops out when rebuilt.
	XQueryTypeNode n0 = v.visit(this,recursive);
	if (v.stop()) { return n0; }
	XQueryTypeNode n1 = m_n1.visit(v,recursive);
	if (v.stop()) { return n1; }
	XQueryTypeNode n2 = m_n2.visit(v,recursive);
	if (v.stop()) { return n2; }
	return v.create() && (n1 != m_n1 || n2 != m_n2)
	    ? of(n1 == null ? EMPTY_SEQ : n1, n2 == null ? EMPTY_SEQ : n2)
	    : this;
    }
    //----------------------------------------------------------------------
    //-- P A C K A G E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    XQueryTypeNFA toNFA () {
	// A child that has an owner type reuses that type's DFA; otherwise the child's NFA is
	// determinized here. allTypes gathers every transition label from both DFAs.
	XQueryTypeDFA dfa1 = m_n1.ownerType() != null
	    ? m_n1.ownerType().asDFA()
	    : new XQueryTypeDFA(m_n1.toNFA());
	XQueryTypeDFA dfa2 = m_n2.ownerType() != null
	    ? m_n2.ownerType().asDFA()
	    : new XQueryTypeDFA(m_n2.toNFA());
	Set allTypes = HashFactory.createSet();
	allTypes.addAll(dfa1.types());
	allTypes.addAll(dfa2.types());
	XQueryTypeNFA nfa = new XQueryTypeNFA(false);
	// statePairs maps each pair of DFA states to one state of the new automaton.
	Map statePairs = XQueryTypeNFA.makeStatePairs(dfa1,dfa2,nfa);
	Iterator pairIterator = statePairs.entrySet().iterator();
	while (pairIterator.hasNext()) {
	    Map.Entry statePair = (Map.Entry) pairIterator.next();
	    State.Pair pair = (State.Pair) statePair.getKey();
	    State fromState = (State) statePair.getValue();
	    Iterator typeIterator = allTypes.iterator();
	    while (typeIterator.hasNext()) {
		XQueryTypeNode t = (XQueryTypeNode) typeIterator.next();
		// Reading t advances exactly one side. From pair (a, b), a move a→a' on t adds an edge to
		// the state of (a', b), and a move b→b' adds an edge to (a, b'). When both sides move on
		// t, two edges are added, so the result is nondeterministic.
		State d_s1_t = (State) pair.s1().typeStateMap().get(t);
		if (d_s1_t != null) {
		    State toState = (State) statePairs.get
			(new State.Pair(d_s1_t,pair.s2()));
		    new Transition
			(fromState,t,toState);
		}
		State d_s2_t = (State) pair.s2().typeStateMap().get(t);
		if (d_s2_t != null) {
		    State toState = (State) statePairs.get
			(new State.Pair(pair.s1(),d_s2_t));
		    new Transition
			(fromState,t,toState);
		}
	    }
	}
	return nfa;
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    String toString (boolean indent) {
	if (m_toString != null) { return m_toString; }
	// Printed in infix form, for example "(A&B)".
	return '(' + m_n1.toString(indent) + '&' + m_n2.toString(indent) + ')';
    }
    //----------------------------------------------------------------------
    /** {@inheritDoc}
     */
    void toXMLSchema (XMLSchemaGenerator sg, int flags)
	throws XQueryException
    {
	// Children are written with flags 0 inside the all element.
	sg.addBeginElement(XMLSchemaGenerator.ALL_ELEMENT, flags);
	flattenShuffleSchema(sg,m_n1);
	flattenShuffleSchema(sg,m_n2);
	sg.addEndElement();
    }
    //----------------------------------------------------------------------
    //-- P R I V A T E   S E C T I O N -------------------------------------
    //----------------------------------------------------------------------
    private XQueryTypeShuffleNode (XQueryTypeNode n1, XQueryTypeNode n2) {
	super(n1,n2);
    }
    //----------------------------------------------------------------------
    private void flattenShuffleSchema (XMLSchemaGenerator sg, XQueryTypeNode n)
	throws XQueryException
    {
	// Nested shuffles are flattened into the same all element.
	if (n instanceof XQueryTypeShuffleNode) {
	    flattenShuffleSchema(sg,((XQueryTypeShuffleNode) n).m_n1);
	    flattenShuffleSchema(sg,((XQueryTypeShuffleNode) n).m_n2);
	    return;
	}
	n.toXMLSchema(sg,0);
    }
    
    /**
     * Null until the first equals call on either side, then reused.
     */
    private FlatShuffle m_flatShuffle;
    
    /**
     * The order-free form of a shuffle: a map from each element's name test to its content model.
     * A second element with the same name test replaces the first entry.
     */
    private static class FlatShuffle {
      private Map contentModels = new HashMap();

      FlatShuffle(XQueryTypeShuffleNode shuffle) {
        flatten(shuffle);
      }
      public boolean equals(FlatShuffle other) {
        if (other == this) return true;
        if (other == null) return false;
        // Equal sizes plus every key of this map being found in the other means the key sets
        // match; then each model is compared.
        if (contentModels.size() != other.contentModels.size()) return false;
        Iterator it = contentModels.keySet().iterator();
        while (it.hasNext()) {
          NameTest nameTest = (NameTest) it.next();
          ShuffleElementContentModel otherContentModel = 
            (ShuffleElementContentModel) other.contentModels.get(nameTest);
          if (otherContentModel == null) return false;
          ShuffleElementContentModel thisContentModel = 
            (ShuffleElementContentModel) contentModels.get(nameTest);
          if (!thisContentModel.equals(otherContentModel)) return false;
        }
        return true;
      }
      
      private void flatten(XQueryTypeShuffleNode shuffle) {
        flattenChildNode(shuffle.first());
        flattenChildNode(shuffle.second());
      }

      private void flattenChildNode(XQueryTypeNode node) {
        // Element nodes are recorded as required. Nested shuffles are flattened recursively. Any
        // other kind throws IllegalStateException with the kind number.
        switch (node.kind()) {
        case 4100:
          XQueryTypeElementNode element = (XQueryTypeElementNode) node;
          ShuffleElementContentModel contentModel =
            new ShuffleElementContentModel(element.specifier(), 
                                           false, 
                                           element.isNillable());
          contentModels.put(element.nameTest(),contentModel);
          break;
        case 24579:
          flatten((XQueryTypeShuffleNode) node);
          break;
        // an optional element
        case 24577:
          XQueryTypeAltNode alt = (XQueryTypeAltNode) node;
          // Only an alternative whose first branch has kind 1 is recorded, as an optional element
          // taken from the second branch. Other alternatives add nothing.
          if (alt.first().kind() == 1) {
            assert alt.second().kind() == 4100;
            element = (XQueryTypeElementNode) alt.second();
            contentModel = 
              new ShuffleElementContentModel(element.specifier(),
                                             true, element.isNillable());
            contentModels.put(element.nameTest(),contentModel);
          }
          break;
        default:
          throw new IllegalStateException("" + node.kind());
        }
      }
    }

    /**
     * The per-element model: its specifier and whether it is optional and nillable.
     */
    private static class ShuffleElementContentModel {
      private XQueryTypeSpecifier specifier;
      private boolean optional;
      private boolean nillable;

      ShuffleElementContentModel(XQueryTypeSpecifier specifier, 
                                 boolean optional, 
                                 boolean nillable) {
        // equals dereferences the specifier, so it must be set.
        assert specifier != null;
        this.specifier = specifier;
        this.optional = optional;
        this.nillable = nillable;
      }

      public boolean equals(ShuffleElementContentModel other) {
        if (other == this) return true;
        if (other == null) return false;
        // All three parts must match, and the specifiers are compared with their own equals.
        return optional == other.optional
          && nillable == other.nillable
          && specifier.equals(other.specifier);
      }
    }
}
