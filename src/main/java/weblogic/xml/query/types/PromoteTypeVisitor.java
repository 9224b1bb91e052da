/*
 * Checks whether the atomic leaves of a type tree can be promoted to an atomic target type,
 * rewriting each leaf that needs promotion into the target. Empty-sequence and NONE leaves count
 * as promotable, and non-leaf nodes pass through. In pessimistic mode any other leaf that fails
 * sets m_stop, which stop() reports; isPromotable() needs no stop and at least one promotable
 * leaf.
 */
package weblogic.xml.query.types;

public class PromoteTypeVisitor extends XQueryTypeNode.Visitor
{
    public PromoteTypeVisitor(final XQueryType toType, final boolean isOptimistic)
    {
        this(toType, isOptimistic, true);
    }

    /**
     * The two-argument constructor passes true for create, and create() returns this value.
     */
    public PromoteTypeVisitor(final XQueryType toType, final boolean isOptimistic, final boolean create)
    {
        if(!toType.isAtomic())
            throw new IllegalArgumentException();

        m_toTypeNode = toType.asTree();
        m_optimistic = isOptimistic;
        m_create = create;
    }

    public XQueryTypeNode visit(XQueryTypeNode n, int depth)
    {
        if(n == XQueryTypeNode.EMPTY_SEQ || n == XQueryTypeNode.NONE)
        {
            // vacuously true.
            m_hasPromotableType = true;
            return n;
        }
        else if(n instanceof XQueryTypeNonLeafNode)
            return n;
        else if(n instanceof XQueryTypeAtomicNode)
        {
            // Optimistic mode accepts the generic ANYATOMICTYPE and TYPEDATOMIC without testing
            // them.
            if((n == XQueryTypeNode.ANYATOMICTYPE ||
                    n == XQueryTypeNode.TYPEDATOMIC) && m_optimistic)
            {
                m_hasPromotableType = true;
                return n;
            }
            else if(n.isSubtypeOf(m_toTypeNode))
            {
                // Subtypes are kept as they are; only leaves that need promotion are replaced by
                // m_toTypeNode.
                m_hasPromotableType = true;
                return n;
            }
            else if(n.isPromotableTo(m_toTypeNode, m_optimistic))
            {
                m_hasPromotableType = true;
                return m_toTypeNode;
            }
        }
        // Reached by non-atomic leaves and by atomic leaves that fail every test; optimistic mode
        // ignores them, so a tree with one promotable and one unpromotable leaf still reports
        // promotable.
        if(!m_optimistic)
            m_stop = true;
        return n;
    }

    public boolean create() { return m_create; }

    public boolean stop()
    {
        return m_stop;
    }

    public boolean isPromotable()
    {
        return !m_stop && m_hasPromotableType;
    }

    private boolean m_stop;
    private boolean m_hasPromotableType;
    private final XQueryTypeNode m_toTypeNode;
    private final boolean m_optimistic;
    private final boolean m_create;
}
