/*
 * Collects, for each element or attribute whose name test equals the sought name, the list of
 * names on the path that leads to it. m_curList acts as a stack indexed by depth: at each element
 * or attribute the entries at its depth and deeper are popped, and a non-matching node below the
 * top pushes its own name. getList() returns one cloned path per match.
 */
package weblogic.xml.query.types;

import java.util.ArrayList;

import weblogic.xml.query.compiler.NameTest;

public final class PathTypeVisitor extends XQueryTypeNode.Visitor
{
    public PathTypeVisitor(final NameTest name)
    {
        super(true);
        m_name = name;
    }

    public ArrayList getList()
    {
        return m_listOfLists;
    }

    public XQueryTypeNode visit(XQueryTypeNode node, int depth)
    {
        if(node instanceof XQueryTypeElementOrAttributeNode)
        {
            // Pops the names at this node's level and below.
            while (m_curList.size() >= depth && m_curList.size() > 0)
            {
                // For example, with names A at depth 1 and B at depth 2 on the list (size 2), a
                // new node at depth 2 pops only B and leaves [A], while one at depth 1 pops both.
                m_curList.remove(m_curList.size()-1);
                --m_depth;
            }
            m_depth = depth;
        }
        else
        {
            // only sensitive to elements and attributes
            return node;
        }
        final XQueryTypeElementOrAttributeNode eoaNode =
                (XQueryTypeElementOrAttributeNode)node;
        if (eoaNode.nameTest().equals(m_name))
        {
            // The clone keeps the stored path fixed under later pops; a matching name is not
            // pushed, so a match nested under another match gets a path without the outer one.
            m_listOfLists.add(m_curList.clone());
        } else if (depth > 0) {
            // The node at depth 0 is never pushed, so paths start below the root.
            m_curList.add(eoaNode.nameTest());
        }
        return node;
    }

    private int m_depth = 0;
    private final ArrayList m_listOfLists = new ArrayList();
    private ArrayList m_curList = new ArrayList();
    private final NameTest m_name;
}
