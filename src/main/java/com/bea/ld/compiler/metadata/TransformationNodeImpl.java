/*
 * Represents one transformation graph node as an operator pair, compared by value so a new
 * instance built from the same two operators finds the stored node in a hash map, plus a cached
 * longest-path length.
 */
package com.bea.ld.compiler.metadata;

import weblogic.xml.query.compiler.metadata.TransformationNode;
import weblogic.xml.query.operators.Operator;

/**
 * Represents a tuple (parentCall, childCall) in the matching graph. parentCall represents
 * the matched non-terminal; childCall represents the non-terminal in the rule that is
 * replacing parentCall.
 */
public class TransformationNodeImpl extends TransformationNode
{
    private Operator m_parentCall;
    private Operator m_childCall;
    /**
     * Stays null until a length is set, which marks the path as not yet computed.
     */
    private Integer m_longestPath;
    
    public TransformationNodeImpl(Operator parent, Operator child)
    {
        m_parentCall = parent;
        m_childCall  = child;
    }

    public Operator getParentCall() { return m_parentCall; }
    public Operator getChildCall() { return m_childCall;  }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof TransformationNode))
            return false;
        TransformationNode t = (TransformationNode)obj;
        return m_parentCall.equals(t.getParentCall()) &&
            m_childCall.equals(t.getChildCall());
    }

    public int hashCode()
    {
        // The sum ignores order, so swapped pairs share a hash code, but equals still tells them
        // apart.
        return m_parentCall.hashCode() + m_childCall.hashCode();
    }

    public String toString()
    {
        return "( " + m_parentCall + ", "+ m_childCall+" )";
    }

    public Integer getLongestPath() { return m_longestPath; }
    public void setLongestPath(Integer m) { m_longestPath = m; }
    
}
