package weblogic.xml.query.types;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import weblogic.xml.query.util.HashFactory;

/**

  Our internal DFA representation.

**/
final class XQueryTypeDFA extends XQueryTypeNFA implements Cloneable {
  //
  // PRIVATE
  //

  private transient short m_isEmpty;

  // we can be:
  private static final short EMPTY_UNKNOWN = 0; // unknown
  private static final short EMPTY_FALSE = -1; // no, i am not empty
  private static final short EMPTY_TRUE = 1; // we are empty

  private static final boolean DEBUG = false;

  //
  // INTERNAL
  //

  public Object clone()
  {
    XQueryTypeDFA dfaClone = new XQueryTypeDFA();

    // Every new state is created in a first pass so that transitions in the second pass can point
    // to states that come later in the list.
    Map oldNew = HashFactory.createMap();

    Iterator oldStates = states().iterator();
    while (oldStates.hasNext())
    {
      State oldState = (State)oldStates.next();
      State newState = new State(dfaClone);
      newState.setAccepting(oldState.isAccepting());

      oldNew.put(oldState, newState);
    }

    Iterator oldFroms = states().iterator();
    while (oldFroms.hasNext())
    {
      State oldFrom = (State)oldFroms.next();
      State newFrom = (State)oldNew.get(oldFrom);

      for (Iterator j = oldFrom.transitions().iterator(); j.hasNext();)
      {
        Transition t = (Transition)j.next();

        State newTo = (State)oldNew.get(t.toState());
        new Transition(newFrom, t.type(), newTo);
      }
    }

    // Throws when the copied start state has no transitions, as the original would.
    dfaClone.validate(true);

    return dfaClone;
  }

  public boolean equals(Object o)
  {
    if (o == this)
      return true;
    else if (o == null || o.getClass() != getClass())
      return false;

    XQueryTypeDFA dfa = (XQueryTypeDFA)o;

    if (states().size() != dfa.states().size())
      return false;

    State s0 = startState();
    State s1 = dfa.startState();

    if (!s0.isAcceptingAs(s1))
      return false;

    if (s0.transitions().size() != s1.transitions().size())
      return false;

    // The size and start-state checks are cheap rejections; equality is decided by mutual
    // inclusion of the accepted sequences.
    return isSubsetOf(dfa) && dfa.isSubsetOf(this);
  }

  public int hashCode()
  {
    // Zero marks "not computed", so a hash that works out to zero is recomputed on each call.
    // Identical types on two start transitions cancel out in the XOR.
    if (m_hashCode == 0)
    {
      if (states().size() > 0)
      {
        for (Iterator i = startState().transitions().iterator(); i.hasNext();)
        {
          Transition t = (Transition)i.next();
          m_hashCode ^= t.type().hashCode();
        }
      }
      else
      {
        m_hashCode = types().size();
      }
    }

    return m_hashCode;
  }

  //
  //
  // PROTECTED
  //
  //

  XQueryTypeDFA(XQueryTypeNFA nfa) { this(nfa, false); }

  // intersect DFAs, handles case where one or other of the DFAs can be empty.
  static XQueryTypeDFA intersect(XQueryTypeDFA dfa1, XQueryTypeDFA dfa2) {
    XQueryTypeDFA dfaInt = intersectNonMinimal(dfa1, dfa2);
    // Null means the intersection has no start transitions or cannot reach an accepting state.
    return (dfaInt == null || dfaInt.isEmpty()) ? null : dfaInt.minimize();
  }

  // answers question "is every sequence matched by this also matched by dfa?"
  boolean isSubsetOf(XQueryTypeDFA dfa) {
    if (dfa == this)
      return true;

    // If this accepts the empty sequence and dfa does not, this cannot be a subset, whatever the
    // transitions say.
    if (this.startState().isAccepting() && !dfa.startState().isAccepting())
      return false;

    // Both sides are cloned because adding transitions, complementing and injecting all change
    // states in place.
    XQueryTypeDFA dfa1 = (XQueryTypeDFA)clone();
    XQueryTypeDFA dfa2 = (XQueryTypeDFA)dfa.clone();

    // both copies work over the combined set of types
    Set allTypes = HashFactory.createSet();
    allTypes.addAll(dfa1.types());
    allTypes.addAll(dfa2.types());

    dfa1.addTypeTransitions(allTypes, true, 2);
    dfa2.addTypeTransitions(allTypes, true, 2);

    // for dfa1, add all transitions to dead
    dfa1.addAllTransitionsToDeadState(allTypes);

    // complemented, dfa1 accepts what the original dfa1 doesn't
    dfa1.complement();

    // union of the complement of this and dfa; its complement accepts exactly
    // what this accepts and dfa doesn't, so it is empty iff this is a subset of dfa
    XQueryTypeNFA nfaUnion = union(dfa1, dfa2);

    // Temporary construction skips minimization and the exhaustive type pass; the machine is only
    // tested for emptiness, so its size does not matter.
    XQueryTypeDFA dfaTemp = new XQueryTypeDFA(nfaUnion, true);
    // Complementing the union of (not this) and dfa leaves what this accepts and dfa rejects, so
    // an empty result means this is a subset of dfa.
    dfaTemp.complement();
    boolean isEmpty = dfaTemp.isEmpty();

    return isEmpty;
  }

  // Builds the regular expression that matches this DFA by state elimination.
  XQueryTypeNode toTree() {
    // First, make a mutable copy
    XQueryTypeDFA dfa = (XQueryTypeDFA)clone();
    dfa.mergeTransitions();
    dfa.validate(true);

    HashMap preds = dfa.predecessorsMap();
    HashMap succs = dfa.successorsMap();

    XQueryTypeNode regex = null;

    XQueryTypeDFA dfaSIA = null;
    Map preds_sia = null;
    Map succs_sia = null;

    boolean s0a = dfa.startState().isAccepting();
    if (s0a) {
      // The copy and its maps are built before any elimination, so they still hold every state
      // for the start-state loop below.
      dfaSIA = (XQueryTypeDFA)dfa.clone();

      preds_sia = dfaSIA.predecessorsMap();
      succs_sia = dfaSIA.successorsMap();
    }

    // Eliminate all non-accepting states, except for the start state, from the machine.
    for (int i = 1; i < dfa.states().size();) {

      State s = (State)dfa.states().get(i);

      if (s.isAccepting()) {
        ++i; // skip
        continue;
      }

      eliminateState(s, preds, succs);

      dfa.removeState(i);
      dfa.adjustPredecessorsMap(preds, s);
      dfa.adjustSuccessorsMap(succs, s);
    }

    // Only the start state is left and it is not accepting, so nothing beyond the empty sequence
    // can be described.
    if (!s0a && dfa.states().size() == 1) {
      return XQueryTypeNode.EMPTY_SEQ;
    }

    // R is the union of the types looping on the start state
    XQueryTypeNode R = typesUnion(dfa.startState(), dfa.startState(), null);

    if (dfa.states().size() == 2) {
      regex = dfa.computeRSUTSU(R);

    }
    else {
      for (int stateIndex = 1; stateIndex < dfa.states().size(); ++stateIndex) {
        // Each alternative is built from a copy, so dfa is left intact for the next index.
        XQueryTypeDFA dfa2 = (XQueryTypeDFA)dfa.clone();
        eliminateState((State)dfa2.states().get(stateIndex), dfa2.predecessorsMap(), dfa2.successorsMap());
        regex = XQueryTypeAltNode.of(dfa2.computeRSUTSU(R), regex);

      }
    }

    if (s0a) {
      while (dfaSIA.states().size() > 1) {
        State s = (State)dfaSIA.states().get(1);
        eliminateState(s, preds_sia, succs_sia);

        dfaSIA.removeState(1);
        dfaSIA.adjustPredecessorsMap(preds_sia, s);
        dfaSIA.adjustSuccessorsMap(succs_sia, s);
      }


      // Paths that return to the accepting start state, repeated any number of times, including
      // none.
      regex = XQueryTypeAltNode.of(regex, XQueryTypeStarNode.of(typesUnion(dfaSIA.startState(), dfaSIA.startState(), null)));

    }

    return (regex == null) ? XQueryTypeNode.EMPTY_SEQ : regex;
  }

  //
  // PRIVATE
  //

  // build an empty DFA; callers assign it states immediately.
  private XQueryTypeDFA() {
    super(false);
    m_isEmpty = EMPTY_UNKNOWN;
  }

  private XQueryTypeDFA(XQueryTypeNFA nfa, boolean temporary) {
    super(false);

    // An empty type's states are used as they are, with no conversion.
    if (nfa.isEmptyType()) {
      // use the nfa's states
      setStates(nfa.states());
    }
    else {
      // make a new DFA from the NFA and use its states
      setStates(eNFAtoDFA(nfa, temporary).states());

      if (!temporary) {
        // minimize permanent DFAs
        setStates((minimize()).states());
      }
    }

    m_isEmpty = EMPTY_UNKNOWN;
  }

  private void addAllTransitionsToDeadState(Set allTypes) {

    // A single "dead" state is shared by all states:
    //
    // S --(missing types)--> DEAD STATE
    //
    // and
    //
    // DEAD STATE -> *** -> DEAD STATE

    State deadState = null;
    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();
      deadState = s.addTransitionsToDeadState(allTypes, deadState);
    }

    if (deadState != null) {
      // The dead state loops to itself on every type, so once entered it is never left.
      deadState.addTransitionsToDeadState(allTypes, deadState);

      // Added after the loop so states() is not changed while it is iterated.
      this.addState(deadState);
    }
  }

  private void adjustPredecessorsMap(Map map, State eliminated) {
    // The stored types are rebuilt from the current transitions, so no transition may still point
    // at the eliminated state.
    map.remove(eliminated);

    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();

      for (Iterator j = s.transitions().iterator(); j.hasNext();) {
        Transition t = (Transition)j.next();

        State predKey = (State)t.toState();
        Map value = (Map)map.get(predKey);

        value.remove(eliminated);
        value.put(s, t.type());
      }
    }
  }

  private void adjustSuccessorsMap(Map map, State eliminated) {
    // every state that had eliminated as a successor now reaches
    // the successors of eliminated instead

    Set successorsOfEliminated = (Set)map.remove(eliminated);

    Iterator i = map.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry e = (Map.Entry)i.next();

      Set successors = (Set)e.getValue();

      if (successors.remove(eliminated)) {
        // States that reached the eliminated state now reach its successors instead.
        successors.addAll(successorsOfEliminated);
      }
    }
  }

  private static boolean anyAccepting(Set closure) {
    for (Iterator i = closure.iterator(); i.hasNext();) {
      State s = (State)i.next();
      if (s.isAccepting()) {
        return true;
      }
    }

    return false;
  }

  private void complement() {
    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();
      s.setAccepting(!s.isAccepting());
    }
  }

  /**
   * R loops on the start state, S goes from start to end, T goes back, and U loops on the end
   * state.
   */
  private XQueryTypeNode computeRSUTSU(XQueryTypeNode R) {

    XQueryTypeNode S = typesUnion(startState(), endState(), null);
    XQueryTypeNode T = typesUnion(endState(), startState(), null);

    XQueryTypeNode Ustar = XQueryTypeStarNode.of(typesUnion(endState(), endState(), null));

    // instead of (R | S U* T), return ((R | (S U* T))* (S U* )):

    XQueryTypeNode SUstar = XQueryTypeSeqNode.of(S, Ustar);
    XQueryTypeNode RSUstarT_star = XQueryTypeStarNode.of(XQueryTypeAltNode.of(R, XQueryTypeSeqNode.of(SUstar, T)));

    // With no SUstar only the starred part is returned.
    return (SUstar == null) ? RSUstarT_star : XQueryTypeSeqNode.of(RSUstarT_star, SUstar);
  }

  // predecessors: key == state, value == map of predecessor state to transition type;
  // successors: key == state, value == set of successor states
  private static void eliminateState(State s, Map predecessors, Map successors) {

    // A state with no predecessor entry is left alone.
    Map sP = (Map)predecessors.get(s);
    if (sP == null) {
      return;
    }

    XQueryTypeNode Sstar = XQueryTypeStarNode.of(typesUnion(s, s, null));

    Set removeSet = HashFactory.createSet();
    Map qNewTransitions = HashFactory.createMap();

    // iterator used so handled predecessors can be removed
    for (Iterator i = sP.entrySet().iterator(); i.hasNext();) {

      Map.Entry qE = (Map.Entry)i.next(); // [ predecessor state, types(pred, s) ]

      State q = (State)qE.getKey();

      XQueryTypeNode Q = (XQueryTypeNode)qE.getValue();

      Set qS = (Set)successors.get(q); // what states can I get to from here?

      assert (qS != null);

      qNewTransitions.clear();
      removeSet.clear();

      for (Iterator j = s.transitions().iterator(); j.hasNext();) {
        Transition t = (Transition)j.next();

        if (removeSet.contains(t)) {
          continue;
        }

        State p = (State)t.toState();

        if (p == s) {
          continue;
        }

        // Parallel transitions from s to p are folded into the first one, and the rest go to
        // removeSet so the loop above skips them.
        XQueryTypeNode P = typesUnion(s, p, removeSet); // all transitions from s to p

        // if q has p as a successor, keep its direct transitions as an alternative
        XQueryTypeNode R = (qS.contains(p)) ? typesUnion(q, p, null) : null;

        // q -> p becomes Q S* P | R
        qNewTransitions.put(XQueryTypeAltNode.of(XQueryTypeSeqNode.of(Q, XQueryTypeSeqNode.of(Sstar, P)), R),
                p);
      }

      // remove eliminated stuff
      s.transitions().removeAll(removeSet);

      // q's transitions to s and to the rebuilt targets are replaced by the rebuilt set; the map
      // holds one type per target, so the targets reached from s appear once each.
      for (Iterator j = q.transitions().iterator(); j.hasNext();) {
        Object to = ((Transition)j.next()).toState();
        if (to == s || qNewTransitions.containsValue(to)) {
          j.remove();
        }
      }

      // create the new transitions from q
      for (Iterator j = qNewTransitions.entrySet().iterator(); j.hasNext();) {
        Map.Entry typeState = (Map.Entry)j.next();
        new Transition(q, (XQueryTypeNode)typeState.getKey(), (State)typeState.getValue());
      }

      // done with this predecessor
      i.remove();
    }
  }

  private static XQueryTypeDFA eNFAtoDFA(XQueryTypeNFA nfa, boolean temporary) {
    // Permanent machines get every type on their transitions first, so the construction covers all
    // types.
    if (!temporary) {
      // add all types to nfa transitions, so that the dfa construction is exhaustive
      nfa.addTypeTransitions(nfa.types(), false, 2);
    }

    XQueryTypeDFA dfa = new XQueryTypeDFA();

    Set startClosure = HashFactory.createSet();
    nfa.startState().eClose(startClosure);

    State dfaStartState = new State(dfa);
    dfaStartState.setAccepting(anyAccepting(startClosure));

    Map closureStates = HashFactory.createMap();
    // Closure sets are map keys, so a set must not change once stored here.
    closureStates.put(startClosure, dfa.startState());

    Stack closureStack = new Stack();
    closureStack.push(startClosure);

    while (!closureStack.empty()) {
      Set closure = (Set)closureStack.pop();
      State from = (State)closureStates.get(closure);

      // find which types are possible at this state
      Map typeStates = HashFactory.createMap(); // key=Type, value=state (closure)

      for (Iterator closureIt = closure.iterator(); closureIt.hasNext();) {
        State s = (State)closureIt.next();

        Set transitions = s.transitions();
        for (Iterator j = transitions.iterator(); j.hasNext();) {
          Transition t = (Transition)j.next();

          if (t.type() == XQueryTypeNode.EMPTY_SEQ || t.toState().isDead()) {
            // ignore e-transitions and transitions to the dead state
            continue;
          }

          // find or create set
          Set toStateSet = (Set)typeStates.get(t.type());
          if (toStateSet == null) {
            toStateSet = HashFactory.createSet();
            typeStates.put(t.type(), toStateSet);
          }

          // Targets on the same type are merged into one closure, so each type leads to exactly
          // one DFA state.
          t.toState().eClose(toStateSet);
        }
      }

      // now make new state related transitions
      for (Iterator typeStatesIt = typeStates.entrySet().iterator(); typeStatesIt.hasNext();) {
        Map.Entry aTypeStates = (Map.Entry)typeStatesIt.next();

        Set closure2 = (Set)aTypeStates.getValue();

        State to = (State)closureStates.get(closure2);
        if (to == null) {
          to = new State(dfa);

          if (anyAccepting(closure2)) {
            to.setAccepting(true);
          }

          // The closure is registered before it is pushed, so each closure is expanded only once.
          closureStates.put(closure2, to);
          closureStack.push(closure2);
        }

        new Transition(from, (XQueryTypeNode)aTypeStates.getKey(), to);
      }
    }

    return dfa;
  }

  private void injectStatesInto(XQueryTypeNFA nfa) {
    // link nfa's start to this start state, and all accepting states of this to nfa's end
    new Transition(nfa.startState(), XQueryTypeNode.EMPTY_SEQ, startState());

    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();
      if (s.isAccepting()) {
        new Transition(s, XQueryTypeNode.EMPTY_SEQ, nfa.endState());
        // Clearing the flag changes this machine, so only throwaway copies are passed in.
        s.setAccepting(false);
      }
    }

    // claim all states
    nfa.insertStatesOf(this);
  }

  private static XQueryTypeDFA intersectNonMinimal(XQueryTypeDFA dfa1, XQueryTypeDFA dfa2) {
    dfa1.validate(true);
    dfa2.validate(true);

    // convert each DFA to an NFA temporarily
    XQueryTypeNFA nfa1 = new XQueryTypeNFA(dfa1);
    XQueryTypeNFA nfa2 = new XQueryTypeNFA(dfa2);

    // both sides work over the combined set of types
    Set allTypes = HashFactory.createSet();
    allTypes.addAll(nfa1.types());
    allTypes.addAll(nfa2.types());

    nfa1.addTypeTransitions(allTypes, false, 1);
    nfa2.addTypeTransitions(allTypes, false, 1);

    XQueryTypeDFA dfaInt = new XQueryTypeDFA();

    // One new state per pair of states from the two machines.
    Map statePairs = makeStatePairs(nfa1, nfa2, dfaInt);

    // create transitions between state pairs on the types both states accept
    for (Iterator i = statePairs.entrySet().iterator(); i.hasNext();) {
      Map.Entry statePair = (Map.Entry)i.next();
      State.Pair p = (State.Pair)statePair.getKey();
      State fromState = (State)statePair.getValue();

      Map types1 = p.s1().typeStateMap();
      Map types2 = p.s2().typeStateMap();

      for (Iterator j = types1.entrySet().iterator(); j.hasNext();) {
        Map.Entry typeToState = (Map.Entry)j.next();
        XQueryTypeNode t = (XQueryTypeNode)typeToState.getKey();

        // get corresponding transition
        State s2 = (State)types2.get(t);
        // A pair moves only on types both sides have a transition for.
        if (s2 == null) {
          continue;
        }

        State s1 = (State)typeToState.getValue();

        // find the target state pair
        State toState = (State)statePairs.get(new State.Pair(s1, s2));

        new Transition(fromState, t, toState);
      }
    }

    // drop states not reachable from the start state
    dfaInt.removeIsolatedStates();

    // Null when the start pair has no transitions, meaning the two machines share no type from
    // their start states.
    return (dfaInt.validate(false)) ? dfaInt : null;
  }

  private synchronized boolean isEmpty() {
    if (m_isEmpty == EMPTY_UNKNOWN) {
      // Cached as a tri-state so the reachability search runs once; the method is synchronized
      // because it writes the cache lazily.
      m_isEmpty = (startState().canReachAccepting(HashFactory.createSet())) ? EMPTY_FALSE : EMPTY_TRUE;
    }

    return m_isEmpty == EMPTY_TRUE;
  }

  private void mergeTransitions() {
    Set removeSet = HashFactory.createSet();

    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();

      removeSet.clear();

      for (Iterator j = s.transitions().iterator(); j.hasNext();) {
        Transition t = (Transition)j.next();

        for (Iterator k = s.transitions().iterator(); k.hasNext();) {
          Transition u = (Transition)k.next();

          if (t != u && t.toState() == u.toState()) {
            // Transitions to the same target are combined into one alternative on t.
            t.setType(XQueryTypeAltNode.of(t.type(), u.type()));

            if (t.type() != u.type()) {
              removeSet.add(u);
            }
          }
        }
      }

      // remove the merged transitions
      s.transitions().removeAll(removeSet);
    }
  }

  private XQueryTypeDFA minimize() {
    validate(true);

    Set equivalentPairs = HashFactory.createSet();
    Set seen = HashFactory.createSet();

    // collect the pairs of equivalent states
    for (int i = 0; i < states().size() - 1; ++i) {
      for (int j = i + 1; j < states().size(); ++j) {
        State s1 = (State)states().get(i);
        State s2 = (State)states().get(j);

        seen.clear();
        // seen is reset per pair to bound the recursive comparison; equivalent pairs collect in
        // the shared set.
        s1.isDistinguishableFrom(s2, seen, equivalentPairs);
      }
    }

    if (equivalentPairs.isEmpty()) {
      return this;
    }

    // create one block per state, containing the state itself
    Map stateBlocks = HashFactory.createMap();
    for (Iterator stateIt = states().iterator(); stateIt.hasNext();) {
      State s = (State)stateIt.next();
      Set block = HashFactory.createSet();
      block.add(s);

      stateBlocks.put(s, block);
    }

    // now fill in all blocks with their related pairs
    for (Iterator pairIt = equivalentPairs.iterator(); pairIt.hasNext();) {
      State.Pair p = (State.Pair)pairIt.next();

      ((Set)stateBlocks.get(p.s1())).add(p.s2());
      ((Set)stateBlocks.get(p.s2())).add(p.s1());
    }

    // now, for any of the block members, make sure that their blocks
    // are filled with the same members...
    Map blockStates = HashFactory.createMap();

    for (Iterator blockEntryIt = stateBlocks.entrySet().iterator(); blockEntryIt.hasNext();) {
      Map.Entry e = (Map.Entry)blockEntryIt.next();
      State s = (State)e.getKey();
      Set block = (Set)e.getValue();

      for (Iterator j = block.iterator(); j.hasNext();) {
        State r = (State)j.next();

        if (r != s) {
          ((Set)stateBlocks.get(r)).addAll(block);
        }
      }

      blockStates.put(block, null);
    }

    // build one new state per block

    XQueryTypeDFA dfaMin = new XQueryTypeDFA();

    for (Iterator oldStateIt = states().iterator(); oldStateIt.hasNext();) {
      State oldFrom = (State)oldStateIt.next();
      Set fromBlock = (Set)stateBlocks.get(oldFrom);

      State newFrom = (State)blockStates.get(fromBlock);
      if (newFrom == null) {
        newFrom = new State(dfaMin);
        // Members of a block are equivalent, so any member's accepting flag stands for all of
        // them.
        newFrom.setAccepting(oldFrom.isAccepting());

        blockStates.put(fromBlock, newFrom);
      }

      for (Iterator j = oldFrom.transitions().iterator(); j.hasNext();) {
        Transition t = (Transition)j.next();

        Set toBlock = (Set)stateBlocks.get(t.toState());
        State newTo = (State)blockStates.get(toBlock);
        if (newTo == null) {
          newTo = new State(dfaMin);
          newTo.setAccepting(t.toState().isAccepting());

          blockStates.put(toBlock, newTo);
        }

        new Transition(newFrom, t.type(), newTo);
      }
    }

    // drop transitions whose type is a subtype of another transition to the same state
    dfaMin.removeSubtypeTransitions();

    dfaMin.validate(true);

    return dfaMin;
  }

  private HashMap predecessorsMap() {
    HashMap map = new HashMap();

    for (Iterator i = states().iterator(); i.hasNext();) {
      map.put(i.next(), HashFactory.createMap());
    }

    for (Iterator sourceIt = states().iterator(); sourceIt.hasNext();) {
      State s = (State)sourceIt.next();

      for (Iterator j = s.transitions().iterator(); j.hasNext();) {
        Transition t = (Transition)j.next();
        ((Map)map.get(t.toState())).put(s, t.type());
      }
    }

    return map;
  }

  private void removeIsolatedStates() {
    Set seen = HashFactory.createSet();

    // Index 0 is the start state and is always kept; the index is not advanced after a removal.
    for (int i = 1; i < states().size();) {
      State s = (State)states().get(i);
      seen.clear();

      if (!startState().canReach(s, seen)) {
        // not reachable from the start state
        removeState(i);
      }
      else {
        ++i;
      }
    }
  }

  private void removeSubtypeTransitions() {
    // remove redundant transitions, those whose type is a subtype of another
    // transition's type to the same state

    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();

      Object[] transitions = s.transitions().toArray();

      boolean recopy = false;

      // repeat until nothing more is removed
      boolean removed = false;

      do {
        removed = false;

        for (int j = 0; j < transitions.length - 1; ++j) {
          Transition t1 = (Transition)transitions[j];

          if (t1 == null) {
            // already removed
            continue;
          }

          for (int k = j + 1; k < transitions.length; ++k) {
            Transition t2 = (Transition)transitions[k];

            if (t2 == null) {
              // ditto
              continue;
            }

            if (t1 != t2 && t1.toState() == t2.toState()) {

              if (t1.type().isSubtypeOf(t2.type())) {
                transitions[j] = null;

                removed = true;

                recopy = true;
                // t1 is gone, so comparing it further is pointless.
                break;
              }
              else if (t2.type().isSubtypeOf(t1.type())) {
                transitions[k] = null;

                removed = true;

                recopy = true;
              }
            }
          }
        }
      }
      while (removed);

      // The state's transitions are rebuilt only when something was removed.
      if (recopy) {
        // rebuild state's transitions
        s.transitions().clear();

        for (int j = 0; j < transitions.length; ++j) {
          if (transitions[j] != null) {
            s.transitions().add(transitions[j]);
          }
        }
      }
    }

    validate(true);
  }

  private HashMap successorsMap() {
    HashMap map = new HashMap();

    for (Iterator i = states().iterator(); i.hasNext();) {
      State s = (State)i.next();
      Set successors = HashFactory.createSet();

      map.put(s, successors);

      for (Iterator j = s.transitions().iterator(); j.hasNext();) {
        Transition t = (Transition)j.next();
        successors.add(t.toState());
      }
    }

    return map;
  }

  // if not null, will append to set of transitions to remove from state s1
  private static XQueryTypeNode typesUnion(State s1, State s2, Set removeSet) {
    XQueryTypeNode union = null;
    Transition t1 = null;

    for (Iterator i = s1.transitions().iterator(); i.hasNext();) {
      Transition t = (Transition)i.next();

      if (removeSet != null && removeSet.contains(t)) {
        continue;
      }

      if (t.toState() == s2) {
        XQueryTypeNode n = t.type();
        union = XQueryTypeAltNode.of(n, union);

        if (t1 == null) {
          // first one to hit the correct state, we will stay on it,
          // and add others to remove set if appropriate
          t1 = t;
        }
        else {
          if (removeSet != null) {
            removeSet.add(t);
          }
          else {
            // With no removeSet the extra transitions are removed from s1 at once.
            i.remove();
          }
        }
      }
    }

    if (t1 != null && union != null) {
      // replace the type on the first one, others already added
      // to removeSet or removed if none
      t1.setType(union);
    }

    return union;
  }

  private static XQueryTypeNFA union(XQueryTypeDFA dfa1, XQueryTypeDFA dfa2) {
    XQueryTypeNFA nfa = new XQueryTypeNFA();

    dfa1.injectStatesInto(nfa);
    dfa2.injectStatesInto(nfa);

    return nfa;
  }

  private boolean validate(boolean throwException) {
    // A machine whose start state has no transitions fails validation, even one that accepts just
    // the empty sequence.
    if (startState().transitions().size() > 0) {
      return true;
    }

    if (throwException) {
      throw new RuntimeException("DFA start state has no transitions");
    }

    return false;
  }
}
