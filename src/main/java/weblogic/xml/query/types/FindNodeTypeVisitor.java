/*
 * Searches a type tree for a node equal to the sought node and reports the outcome through
 * found(). stop() turns true at the first match, or at the first node of kind 16388, 24578 or
 * 24579, in which case found() stays false unless a match came earlier. setSoughtNode resets both
 * flags, so one visitor can be reused for another search.
 */
package weblogic.xml.query.types;

public final class FindNodeTypeVisitor extends XQueryTypeNode.Visitor
{
    public FindNodeTypeVisitor(final XQueryTypeNode soughtNode)
    {
        setSoughtNode(soughtNode);
    }

    public boolean found() { return m_found; }

    public void setSoughtNode(final XQueryTypeNode soughtNode)
    {
        m_found = false;
        m_soughtNode = soughtNode;
        m_stop = false;
    }

    public boolean stop()
    {
        return m_stop;
    }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        switch(n.kind())
        {
            case 16388:
            case 24578:
            case 24579:
                m_stop = true;
                break;
            default:
                if(n.equals(m_soughtNode))
                {
                    m_stop = true;
                    m_found = true;
                }
        }
        return n;
    }

    private boolean m_stop;
    private XQueryTypeNode m_soughtNode;
    private boolean m_found;
}
