package weblogic.xml.query.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.util.HashFactory;

/**
 * A mutable nondeterministic finite-state automaton of XQuery types.
 */
class XQueryTypeNFA implements Serializable {
	
	/**
	 * Equality and hashing always throw, so an NFA cannot serve as a map key or set member.
	 */
	public boolean equals(Object o) {
		throw new UnsupportedOperationException();
	}

	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	public final String toString() {
		StringBuffer buf = new StringBuffer();
		Iterator i = m_states.iterator();
		while(i.hasNext()) {
			State s = (State)i.next();
			buf.append(
					new StringBuffer()
						.append("----------------\n")
						.append(s.toString())
						.append('\n')
						.toString());
			Iterator i1 = s.transitions().iterator();
			while(i1.hasNext()) {
				buf.append(
						new StringBuffer()
							.append("  ")
							.append(i1.next().toString())
							.append('\n')
							.toString());
			}
		}
		return buf.toString();
	}
	
	XQueryTypeNFA() {
		this(true);
	}

	/**
	 * Build from the states of a copy of the given DFA.
	 */
	XQueryTypeNFA(XQueryTypeDFA dfa) {
		setStates(((XQueryTypeDFA)dfa.clone()).states());
	}

	/**
	 * Append the states of the given nfa.
	 */
	final void appendStatesOf(XQueryTypeNFA nfa) {
		m_states.addAll(nfa.m_states);
		invalidateCache();
	}
	
	/**
	 * Add a new state, after the start state.
	 */
	final synchronized void addState(State s) {
		// Index 0 stays the start state and the last index stays the end state; the first state
		// added becomes the start, and later ones go to index 1.
		if(m_states.isEmpty()) {
			m_states.add(s);
		} else {
			m_states.add(1, s);
		}
		invalidateCache();
	}
	
	/**
	 * Add some transitions.  For each existing transition whose type is
	 * related (by kind) to types in allTypes, add transitions on those
	 * related types to the same target state.  If deterministicOnly, skip
	 * types on which the source state already has a transition.
	 */
	final void addTypeTransitions(Set allTypes, boolean deterministicOnly, int kind) {
		Map typeTypes = typeToTypesMap(allTypes, kind);
		Iterator i, j;
		i = m_states.iterator();
		while(i.hasNext()) {
			State from = (State)i.next();

			// From each state, store the new transitions before creating them
			// (since we are iterating over the set of transitions, and adding
			// new ones will invalidate that set and its iterator.)
			ArrayList newTransitions = new ArrayList();
			j = from.transitions().iterator();
			while(j.hasNext()) {
				Transition t = (Transition)j.next();

				// Collect the types related to this transition's type.
				Set types = (Set)typeTypes.get(t.type());
				if(types != null && !types.isEmpty()) {
					newTransitions.add(new Object[] {types, t.toState()});
				}
			}

			// Convert the stored new transitions into actual transitions.
			j = newTransitions.iterator();
			while(j.hasNext()) {
				Object[] e = (Object[])j.next();
				Set types = (Set)e[0];
				State to = (State)e[1];
				Iterator k = types.iterator();
				while(k.hasNext()) {
					XQueryTypeNode t = (XQueryTypeNode)k.next();
					if(deterministicOnly && from.typeStateMap().containsKey(t)) {
						continue;
					}
					new Transition(from, t, to);
				}
			}
		}
		// New transitions change the set of types, so the cache is cleared.
		invalidateCache();
	}

	/**
	 * Answer whether this has the EMPTY_SEQ type.
	 */
	protected final boolean isEmptyType() {
		// Matches only the shape of an empty-sequence automaton: two states, a non-accepting
		// start, an accepting end and one EMPTY_SEQ transition, compared by identity.
		if(m_states.size() != 2) {
			return false;
		}
		if(startState().isAccepting() || !endState().isAccepting()) {
			return false;
		}
		Set t = startState().transitions();
		if(t.size() != 1) {
			return false;
		}
		return ((Transition)t.toArray()[0]).type() == XQueryTypeNode.EMPTY_SEQ;
	}

	/**
	 * Answer the end state in this nfa.
	 */
	final State endState() {
		return (State)m_states.get(m_states.size() - 1);
	}

	/**
	 * Insert the states of the given nfa after the start state.
	 */
	final void insertStatesOf(XQueryTypeNFA nfa) {
		// Inserting at index 1 keeps this automaton's end state last.
		m_states.addAll(1, nfa.m_states);
		invalidateCache();
	}
	
	/**
	 * Remove the state with the given index (0 is the root index.)
	 */
	final void removeState(int index) {
		// Transitions into the removed state are deleted too, so none point outside the list.
		// Later states move down one index.
		State removed = (State)m_states.remove(index);
		Iterator i = m_states.iterator();
		while(i.hasNext()) {
			State s = (State)i.next();
			Iterator j = s.transitions().iterator();
			while(j.hasNext()) {
				Transition t = (Transition)j.next();
				if(t.toState() == removed) {
					j.remove();
				}
			}
		}
		invalidateCache();
	}
	
	/**
	 * Replace the state list with the given list (which should be nonempty).
	 */
	final void setStates(ArrayList states) {
		// The list is kept as given, not copied, so later changes by the caller show here.
		m_states = states;
		invalidateCache();
	}

	/**
	 * Answer the start state in this nfa.
	 */
	final State startState() {
		return (State)m_states.get(0);
	}
	
	/**
	 * Answer the arrayList of states.
	 */
	final ArrayList states() {
		// This is the live list; changing it directly skips invalidateCache.
		return m_states;
	}

	/**
	 * Answer a set of all the types of all transitions of this.
	 */
	final synchronized Set types() {
		// An empty cached set is treated as stale and rebuilt here. Because EMPTY_SEQ is left out,
		// an automaton whose only transitions are on EMPTY_SEQ rescans on every call.
		if(m_types == null) {
			m_types = HashFactory.createSet();
		}
		if(m_types.isEmpty()) {
			Iterator i = m_states.iterator();
			while(i.hasNext()) {
				State s = (State)i.next();
				Iterator j1 = s.transitions().iterator();
				while(j1.hasNext()) {
					XQueryTypeNode t = ((Transition)j1.next()).type();
					if(t != XQueryTypeNode.EMPTY_SEQ) {
						m_types.add(t);
					}
				}
			}
		}
		return m_types;
	}
	
	protected XQueryTypeNFA(boolean createStates) {
		m_states = new ArrayList();
		if(createStates) {
			// Create an uninitialized (except for start/end flags)
			// start and end state.
			new State(this);
			(new State(this)).setAccepting(true);
		}
	}

	/**
	 * Map each pair of states of nfa1 and nfa2 to a new state of nfa3,
	 * accepting iff the pair is accepting.
	 */
	protected static Map makeStatePairs(XQueryTypeNFA nfa1, XQueryTypeNFA nfa2, XQueryTypeNFA nfa3) {
		// Builds the product states: nfa1 with 3 states and nfa2 with 4 give 12 new states in
		// nfa3, in nfa1-major order.
		Map statePairs = HashFactory.createMap();
		for(int i = 0; i < nfa1.m_states.size(); i++) {
			for(int j = 0; j < nfa2.m_states.size(); j++) {
				State s1 = (State)nfa1.m_states.get(i);
				State s2 = (State)nfa2.m_states.get(j);
				State.Pair p = new State.Pair(s1, s2);
				State sNew = new State(nfa3);
				sNew.setAccepting(p.isAccepting());
				statePairs.put(p, sNew);
			}
		}
		return statePairs;
	}

	/**
	 * Kinds for addTypeTransitions().
	 */
	protected static final int INTERSECT = 1, SUBTYPE = 2;

	protected transient int m_hashCode;

	/**
	 * The arrayList of states.
	 */
	private ArrayList m_states;
	
	/**
	 * A set of transition types of this nfa.
	 */
	private transient Set m_types;
	
	/**
	 * The set is cleared rather than replaced, so a set returned earlier by types() empties as
	 * well.
	 */
	private final void invalidateCache() {
		m_hashCode = 0;
		if(m_types != null) {
			m_types.clear();
		}
	}

	/**
	 * Map each type in allTypes to a set of related types: for INTERSECT,
	 * its intersections with the other types; for SUBTYPE, the other types
	 * that are its subtypes.
	 */
	private static Map typeToTypesMap(Set allTypes, int kind) {
		// Each type is compared only with the types before it, so every pair is checked once and
		// the relation is recorded on both sides. With fewer than two types nothing is compared,
		// so an unknown kind does not throw.
		Map typeTypes = HashFactory.createMap();
		Iterator i = allTypes.iterator();
		while(i.hasNext()) {
			XQueryTypeNode tNew = (XQueryTypeNode)i.next();
			Set tNewTypes = HashFactory.createSet();
			Iterator j = typeTypes.entrySet().iterator();
			while(j.hasNext()) {
				Map.Entry e = (Map.Entry)j.next();
				XQueryTypeNode tOrig = (XQueryTypeNode)e.getKey();
				switch(kind) {
				case INTERSECT:
					XQueryTypeNode n = tNew.intersectNode(tOrig);
					if(n != null) {
						((Set)e.getValue()).add(n);
						tNewTypes.add(n);
					}
					break;
				case SUBTYPE:
					if(tNew.isSubtypeOf(tOrig)) {
						((Set)e.getValue()).add(tNew);
					} else if(tOrig.isSubtypeOf(tNew)) {
						tNewTypes.add(tOrig);
					}
					break;
				default:
					throw new IllegalArgumentException();
				}
			}
			typeTypes.put(tNew, tNewTypes);
		}
		return typeTypes;
	}
}
