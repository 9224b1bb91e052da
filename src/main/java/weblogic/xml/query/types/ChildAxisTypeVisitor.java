/*
 * Maps a type tree to the type of its children, using depth to tell the starting node from the
 * nodes nested in it. Kinds 4 and 4100 recurse into childNode() with this same visitor, and m_seen
 * holds the nodes currently being expanded, so a recursive type is entered once per path instead
 * of without end.
 */
package weblogic.xml.query.types;

import java.util.HashSet;
import java.util.Set;

public final class ChildAxisTypeVisitor extends XQueryTypeNode.Visitor
{
    public boolean create() { return true; }
    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        switch(n.kind())
        {
            case 0:
            case 1:
                return n;
            case 2:
            case 3:
                // At depth 0 or 1 these kinds become TEXT; deeper down they are kept as they are.
                return (depth > 1)?n:XQueryTypeNode.TEXT;
            case 4:
                XQueryTypeNode result = null;
                if (m_seen == null) m_seen = new HashSet();
                // add returns false for a node already being expanded, which then yields null and
                // breaks the cycle; the remove afterwards lets the node be expanded again on
                // another branch.
                if(m_seen.add(n))
                {
                    result = n.childNode().visit(this, depth);
                    m_seen.remove(n);
                }
                return result;
            case 4099:
                return n.childNode();
            case 4100:
                // At depth 0 the children are visited instead of the node
                // itself; deeper nodes are returned as they are
                XQueryTypeNode result1 = null;
                if(m_seen == null) m_seen = new HashSet();
                // At depth 0 the node is expanded even if it is already in m_seen.
                if(depth == 0||m_seen.add(n))
                {
                result1 = (depth > 0)?n:n.childNode().visit(this, depth + 1);
                m_seen.remove(n);
                }
                return result1;

            case 4097:
                return (depth > 1)?n:null;
        }
        if(n instanceof XQueryTypeNonLeafNode)
            return n;

        // Any other leaf is dropped at depth 0 and kept below it.
        return (depth > 0)?n:null;
    }

    private Set m_seen;
}
