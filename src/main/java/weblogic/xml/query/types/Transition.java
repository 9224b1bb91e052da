/*
 * A labelled edge of the automaton: a type node plus a target state. The source state is not
 * stored; the constructor adds the new edge to the source's transition set. Equality and hashing
 * use only label and target, so a repeated edge from one source is dropped by the source's set.
 */
package weblogic.xml.query.types;

import java.io.Serializable;

/** Transition between automaton states on a type node. */
final class Transition implements Serializable {
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (o == null || o.getClass() != getClass()) { return false; }
        Transition t = (Transition) o;
        return m_toState.equals(t.m_toState) && m_node.equals(t.m_node);
    }

    public int hashCode() { return m_node.hashCode() + m_toState.hashCode(); }

    public String toString() {
        return m_node.toString() + " -> " + m_toState.toString();
    }

    Transition(State from, XQueryTypeNode n, State to) {
        assert from != null;
        assert n != null;
        assert to != null;
        m_node = n;
        m_toState = to;
        from.addTransition(this);
    }

    /**
     * Relabels the edge in place; the target cannot change because m_toState is final.
     */
    void setType(XQueryTypeNode n) {
        assert n != null;
        m_node = n;
    }

    State toState() { return m_toState; }

    XQueryTypeNode type() { return m_node; }

    private XQueryTypeNode m_node;
    private final State m_toState;
}
