/*
 * Rewrites a type tree so that UNTYPEDATOMIC leaves become the given atomic target and
 * ANYATOMICTYPE becomes TYPEDATOMIC, leaving every other node unchanged.
 */
package weblogic.xml.query.types;

public class ConvertUntypedAtomicTypeVisitor extends XQueryTypeNode.Visitor
{
    public ConvertUntypedAtomicTypeVisitor(final XQueryType targetType)
    {
        // A non-atomic target is rejected with IllegalArgumentException.
        if(!targetType.isAtomic())
            throw new IllegalArgumentException();

        m_targetTypeNode = targetType.asTree();
    }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        // Matches by identity, so only the shared constant instances are replaced.
        return (n == XQueryTypeNode.UNTYPEDATOMIC)?m_targetTypeNode:
                ((n == XQueryTypeNode.ANYATOMICTYPE)?XQueryTypeNode.TYPEDATOMIC:n);
    }

    public boolean create() { return true; }

    private final XQueryTypeNode m_targetTypeNode;
}
