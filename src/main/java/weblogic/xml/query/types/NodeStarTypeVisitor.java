/*
 * Checks whether a type tree holds only empty-sequence, node and non-leaf nodes; the first other
 * node sets m_stop, which stop() reports, and is replaced by null.
 */
package weblogic.xml.query.types;

public final class NodeStarTypeVisitor extends XQueryTypeNode.Visitor
{
    public boolean stop()
    {
        return m_stop;
    }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        if(n instanceof XQueryTypeEmptySeqNode ||
                n instanceof XQueryTypeNodeNode ||
                n instanceof XQueryTypeNonLeafNode)
        { // empty, node, and nonleaf
            return n;
        }
        else
        {
            // m_stop is never reset, so one visitor serves only a single walk.
            m_stop = true;
            return null;
        }
    }

    private boolean m_stop = false;
}
