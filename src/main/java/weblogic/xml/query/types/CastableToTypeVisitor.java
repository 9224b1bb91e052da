/*
 * Walks a source type tree and decides whether its values can be cast to the target type, keeping
 * its progress in flags that isCastable() combines at the end. Each visited node either marks the
 * type as castable or, unless the visitor is optimistic, sets m_stop, which makes the result false
 * for good. For a kind 24578 node (an XQueryTypeSeqNode), two fresh optimistic visitors check the
 * first and second halves separately, and their castable and star flags decide the outcome. stop()
 * reports either the permanent m_stop or the one-shot m_stopOnce.
 */
package weblogic.xml.query.types;

public final class CastableToTypeVisitor extends XQueryTypeNode.Visitor
{
    public boolean stop()
    {
        // Reading clears m_stopOnce, so it makes stop() return true for one call only, while
        // m_stop stays set once raised.
        final boolean result = m_stop || m_stopOnce;
        m_stopOnce = false;
        return result;
    }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        switch (n.kind())
        {
            case 1:
                if(n.isCastableTo(m_toType))
                {
                    m_isOptimisticallyCastable = true;
                }
                else if(!m_optimistic)
                {
                    m_stop = true;
                }
                break;
            case 2:
                // In pessimistic mode the shared ANYATOMICTYPE node is passed over without
                // deciding anything.
                if(n == XQueryTypeAtomicNode.ANYATOMICTYPE && !m_optimistic)
                {
                    break;
                }
                // A source that allows the empty sequence (m_fromTypeIsQues) fails against a
                // target that does not, for example fromTypeIsQues true with a toType that has no
                // question node; otherwise the test below uses the target with its question
                // wrapper removed.
                if(m_fromTypeIsQues && !m_toTypeIsQues && !m_optimistic)
                {
                    m_stop = true;
                    break;
                }
                else if(n.isCastableTo(m_toTypeNoQues))
                {
                    m_isOptimisticallyCastable = true;
                }
                else if(!m_optimistic)
                {
                    m_stop = true;
                }
                break;
            case 16388:
                // In optimistic mode a kind 16388 node is only noted in m_hasStar, which a parent
                // visitor reads when it judges a sequence.
                if(!m_optimistic)
                {
                    m_stop = true;
                }
                else
                {
                    m_hasStar = true;
                }
                break;
            case 24578:
                // Must visit separately in order to correctly handle cases
                // like: (node()+, xs:string)
                if(!m_optimistic)
                {
                    m_stop = true;
                }
                else
                {
                    // Both sub-visitors are optimistic, so their leaf checks never set m_stop;
                    // m_stop can come only from a nested sequence, and otherwise they only gather
                    // castable and star flags.
                    final CastableToTypeVisitor ver = new CastableToTypeVisitor(m_fromTypeIsQues, m_toType, true);
                    final CastableToTypeVisitor ver2 = new CastableToTypeVisitor(m_fromTypeIsQues, m_toType, true);

                    final XQueryTypeSeqNode seq = (XQueryTypeSeqNode)n;
                    seq.first().visit(ver);
                    seq.second().visit(ver2);
                    final boolean first = ver.m_hasStar;
                    final boolean second = ver2.m_hasStar;

                    // With a non-star first half, the sequence is castable only if that half is
                    // castable and the second half is a star; with a star first half, a castable
                    // second half is enough, or a star second half together with a castable first
                    // half.
                    if(!first)
                    {
                        // if first is not a star, the first must be castable
                        // and the second must be a star
                        if(ver.isCastable() && ver2.m_hasStar)
                            m_isOptimisticallyCastable = true;
                        else
                            m_stop = true;
                    }
                    else if((ver2.isCastable() || (ver2.m_hasStar && ver.isCastable())))
                    {
                        m_isOptimisticallyCastable = true;
                    }
                    else
                    {
                        m_stop = true;
                    }
                    // The sequence counts as a star only when both halves are, and m_stopOnce
                    // makes the next stop() return true once, since the halves were already
                    // checked here.
                    m_hasStar = first && second;
                    m_stopOnce = true;
                }
                break;
        }
        return n;
    }

    /**
     * questionTypeNode() splits the target: a non-null result means the target allows the empty
     * sequence, and that inner node is kept in m_toTypeNoQues for the kind 2 checks.
     */
    CastableToTypeVisitor(final boolean fromTypeIsQues, final XQueryTypeNode toType, final boolean optimistic)
    {
        m_optimistic = optimistic;
        m_fromTypeIsQues = fromTypeIsQues;
        m_toType = toType;
        final XQueryTypeNode temp = toType.questionTypeNode();
        m_toTypeIsQues = temp != null;
        m_toTypeNoQues = (temp != null)?temp:toType;
    }

    /**
     * True only if no check stopped and at least one node was found castable, so a walk that meets
     * no deciding node gives false.
     */
    boolean isCastable() { return !m_stop && m_isOptimisticallyCastable; }

    private boolean m_stop;
    private boolean m_stopOnce;
    private boolean m_isOptimisticallyCastable;
    private boolean m_hasStar;
    private final boolean m_optimistic;
    private final boolean m_fromTypeIsQues;
    private final boolean m_toTypeIsQues;
    private final XQueryTypeNode m_toType;
    private final XQueryTypeNode m_toTypeNoQues;
}
