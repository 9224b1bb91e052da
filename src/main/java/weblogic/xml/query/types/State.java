/*
 * A node of a type automaton, whose edges are Transitions labelled with XQueryTypeNodes. A state
 * is accepting, nonaccepting or dead, and owns a set of outgoing transitions, which each
 * Transition adds to itself when it is constructed. A lazily built map from edge type to target
 * state is kept in step with that set and cleared whenever a new transition is added. Callers
 * build states, run the empty-sequence closure, add dead-state edges and search reachability, and
 * test pairs for distinguishability; the last two steps use the caller-supplied seen and
 * equivalentPairs sets to stop on cycles.
 */
package weblogic.xml.query.types;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.util.HashFactory;

/** Automaton state with transitions on type nodes. */
final class State implements Serializable {
    /**
     * Appends "@" for an accepting state and "X" for a dead one; the hash code serves as the
     * state's identity in the text.
     */
    public String toString() {
        return "State(" + hashCode() + ')'
            + (m_state == STATE_ACCEPTING ? "@" :
                m_state == STATE_DEAD ? "X" : "");
    }

    /**
     * Does not register with any NFA; addTransitionsToDeadState uses it to create its dead state.
     */
    State() {
    }

    // Creates a state and registers it with the given NFA.
    State(XQueryTypeNFA nfa) {
        this();
        nfa.addState(this);
    }

    void addTransition(Transition tNew) {
        assert tNew != null;
        // The cache is cleared only if the set changed; Transitions are equal by type and target,
        // so adding the same edge twice leaves the cache intact.
        if (m_transitions.add(tNew)) { invalidateCache(); }
    }

    /**
     * Adds an edge to the dead state for each type in allTypes that has no edge here and is not a
     * subtype of a type that has one. The dead state is created lazily and returned, so a caller
     * can pass the result into the next state's call and share one dead state; if none is needed,
     * the argument comes back unchanged, possibly null.
     */
    State addTransitionsToDeadState(Set allTypes, State deadState) {
        // The key set is taken before the loop, so the dead-state edges added below are not
        // checked against later types.
        Set types = typeStateMap().keySet();
        for (
            Iterator i = allTypes.iterator();
            i.hasNext();
        ) {
            XQueryTypeNode t = (XQueryTypeNode) i.next();
            if (types.contains(t)) { continue; }
            // Don't add a transition if there's already a supertype
            // in the set.
            boolean foundSubtype = false;
            for (
                Iterator j = types.iterator();
                j.hasNext();
            ) {
                XQueryTypeNode u = (XQueryTypeNode) j.next();
                if (t.isSubtypeOf(u)) {
                    foundSubtype = true;
                    break;
                }
            }
            if (!foundSubtype) {
                if (deadState == null) {
                    deadState = new State();
                    deadState.setDead();
                }
                // The Transition constructor adds itself to this state.
                new Transition(this, t, deadState);
            }
        }
        return deadState;
    }

    /**
     * Depth-first search; seen marks states already expanded, so cycles end and a state met a
     * second time yields false. seen is changed, so each query needs a fresh set.
     */
    boolean canReach(State s, Set seen) {
        assert s != null;
        if (this == s) { return true; }
        if (seen.add(this)) {
            for (Iterator i = transitions().iterator(); i.hasNext(); ) {
                State to = ((Transition) i.next()).toState();
                if (to.canReach(s, seen)) { return true; }
            }
        }
        return false;
    }

    /**
     * The same depth-first search as canReach, but it stops at any accepting state instead of a
     * given one.
     */
    boolean canReachAccepting(Set seen) {
        if (isAccepting()) { return true; }
        if (seen.add(this)) {
            for (Iterator i = transitions().iterator(); i.hasNext(); ) {
                State to = ((Transition) i.next()).toState();
                if (to.canReachAccepting(seen)) { return true; }
            }
        }
        return false;
    }

    void eClose(Set closure) {
        // A state that is already in the closure returns at once. A dead state is never added
        // itself, but its empty-sequence targets are still explored.
        if (!isDead() && !closure.add(this)) { return; }
        // Two swapped worklists follow the empty-sequence transitions
        // until no new states are added to the closure.
        Set delta = HashFactory.createSet();
        Set deltaOld = HashFactory.createSet();
        delta.add(this);
        // Each round expands only the states added in the previous round, so every state is
        // expanded once; the loop stops when a round adds nothing new.
        while (!delta.isEmpty()) {
            Set temp = deltaOld;
            deltaOld = delta;
            delta = temp;
            for (Iterator i = deltaOld.iterator(); i.hasNext(); ) {
                State s = (State) i.next();
                for (Iterator j = s.transitions().iterator(); j.hasNext();) {
                    Transition t = (Transition) j.next();
                    // Only EMPTY_SEQ edges to states that are not dead extend the closure, and
                    // closure.add is false for states already present, which stops the walk on
                    // cycles.
                    if (!t.toState().isDead()
                        && t.type() == XQueryTypeNode.EMPTY_SEQ
                        && closure.add(t.toState())
                    ) delta.add(t.toState());
                }
            }
            // Emptied so it can serve as the next round's delta after the swap.
            deltaOld.clear();
        }
    }
    
    boolean isAccepting() { return m_state == STATE_ACCEPTING; }

    boolean isAcceptingAs(State s) {
        // Dead states count as nonaccepting here, so a dead state and a nonaccepting one match.
        return isAccepting() ? s.isAccepting() : !s.isAccepting();
    }

    boolean isDead() { return m_state == STATE_DEAD; }

    boolean isDistinguishableFrom(State s, Set seen, Set equivalentPairs) {
        // Quick checks: are both accepting or both nonaccepting; do both
        // have the same number of transitions; and was this pair of
        // states already found equivalent.
        if (!isAcceptingAs(s)) { return true; }
        if (transitions().size() != s.transitions().size()) { return true; }
        Pair p = new Pair(this, s);
        // Pairs already proven equivalent are cached across calls, so repeated comparisons end
        // here.
        if (equivalentPairs.contains(p)) { return false; }
        Map sTypes = s.typeStateMap();
        // The states are distinguishable if a transition type is missing
        // in s or leads to a pair of distinguishable states not yet seen.
        for (Iterator i = typeStateMap().entrySet().iterator(); i.hasNext();){
            Map.Entry typeToState = (Map.Entry) i.next();
            State s1 = (State) typeToState.getValue();
            // A missing key means s has no edge on that type; the lookup relies on XQueryTypeNode
            // equality.
            State s2 = (State) sTypes.get(typeToState.getKey());
            if (s2 == null
                || (
                    seen.add(new Pair(s1, s2)) &&
                    s1.isDistinguishableFrom(s2, seen, equivalentPairs)
                )
            ) {
                return true;
            }
        }
        // Every type led to an equivalent pair, so the pair is recorded for later calls.
        equivalentPairs.add(p);
        return false;
    }

    void setAccepting(boolean accepting) {
        // A dead state given false stays dead, because isAccepting is already false; given true,
        // it becomes accepting.
        if (accepting != isAccepting()) {
            m_state = accepting ? STATE_ACCEPTING : STATE_NONACCEPTING;
        }
    }

    void setDead() { m_state = STATE_DEAD; }

    Set transitions() { return m_transitions; }

    /**
     * Built on first use and rebuilt after invalidateCache. If two transitions share a type, only
     * the one iterated last keeps its target in the map.
     */
    synchronized Map/*<XQueryTypeNode, State>*/ typeStateMap() {
        if (m_typeStateMap == null) {
            m_typeStateMap = HashFactory.createMap();
            for (Iterator i = transitions().iterator(); i.hasNext(); ) {
                Transition t = (Transition) i.next();
                m_typeStateMap.put(t.type(), t.toState());
            }
        }
        return m_typeStateMap;
    }

    private void invalidateCache() { m_typeStateMap = null; }

    /**
     * Transient, so after deserialization it is null and typeStateMap rebuilds it from
     * m_transitions.
     */
    private transient Map/*<XQueryTypeNode, State>*/ m_typeStateMap;

    private static final int STATE_DEAD = -1;
    private static final int STATE_NONACCEPTING = 0;
    private static final int STATE_ACCEPTING = 1;
    /**
     * New states start nonaccepting; only setDead sets the dead value.
     */
    private int m_state = STATE_NONACCEPTING;

    /*<Transition>*/ private Set m_transitions = HashFactory.createSet();

    /** Unordered pair of States */
    static final class Pair extends weblogic.xml.query.util.Pair {
        public void setFirst(Object o1) {
            // The order of the two states is fixed by the constructor, so the setters refuse
            // changes.
            throw new UnsupportedOperationException();
        }
        
        public void setSecond(Object o2) {
            throw new UnsupportedOperationException();
        }
        
        /**
         * The state with the lower hash code is stored first, so for distinct hash codes Pair(a,
         * b) and Pair(b, a) hold the same order.
         */
        Pair(State s1, State s2) { super(min(s1, s2), max(s1, s2)); }

        /**
         * True only when both states accept.
         */
        boolean isAccepting() { return s1().isAccepting() && s2().isAccepting(); }

        State s1() { return (State) first(); }

        State s2() { return (State) second(); }

        // Order the two states by hash code so the pair is unordered.
        private static State max(State s1, State s2) {
            return (s1.hashCode() > s2.hashCode()) ? s1 : s2;
        }

        private static State min(State s1, State s2) {
            return (s1.hashCode() <= s2.hashCode()) ? s1 : s2;
        }
    }
}
