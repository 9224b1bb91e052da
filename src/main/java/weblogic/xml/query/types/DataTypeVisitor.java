/*
 * Maps each node of a type tree to the atomized type of its value, using the cache to build the
 * effective type of kind 4100 nodes. Many kinds map to fixed constants such as STRING or
 * UNTYPEDATOMIC, and kind 9 is dropped by returning null. A kind 4100 node whose complex effective
 * content is a subtype of ILLEGAL_COMPLEX_TYPE_CONTENT sets m_illegalType, which stop() and
 * isIlegalType() report, and yields NONE.
 */
package weblogic.xml.query.types;

public final class DataTypeVisitor extends XQueryTypeNode.Visitor
{
    public DataTypeVisitor(final XQueryTypeCache cache)
    {
       m_cache = cache;
    }

    public boolean create() { return true; }
    public boolean isIlegalType() { return m_illegalType; }
    public boolean stop() { return isIlegalType(); }

    public XQueryTypeNode visit(final XQueryTypeNode n, int depth)
    {
        switch(n.kind())
        {
            case 0:
            case 1:
            case 2:
            case 16388:
            case 24578:
            case 24579:
                return n;
            case 9:
                return null;
            case 4097:
                return n.effectiveTypeNode();
            case 4098:
            case 4102:
                return XQueryTypeNode.STRING;
            case 4099:
            case 4101:
            case 4103:
                return XQueryTypeNode.UNTYPEDATOMIC;
            case 4100:
            {
                final XQueryType et =
                        XQueryType.of(n.effectiveTypeNode(), m_cache);
                // The checks run in order: ANYTYPE gives ANYSIMPLETYPE, UNTYPED gives
                // UNTYPEDATOMIC, a simple type is returned as its own tree, and mixed content
                // gives UNTYPEDATOMIC, all before the complex-content test.
                if(et.equals(XQueryType.ANYTYPE))
                    return XQueryTypeNode.ANYSIMPLETYPE;
                if(et.equals(XQueryType.UNTYPED))
                    return XQueryTypeNode.UNTYPEDATOMIC;
                else if(et.isSubtypeOf(XQueryType.ANYSIMPLETYPE))
                    return et.asTree();
                else if(et.isMixed())
                    return XQueryTypeNode.UNTYPEDATOMIC;
                else
                {
                    if(et.isComplex() &&
                            et.effectiveType().isSubtypeOf(
                                    ILLEGAL_COMPLEX_TYPE_CONTENT))
                    {
                        m_illegalType = true;
                        return XQueryTypeNode.NONE;
                    }
                    else
                    {
                        return XQueryTypeNode.UNTYPEDATOMIC;
                    }
                }
            }
        }
        // Any remaining kind is rebuilt from its prime type node and its quantifier.
        return XQueryTypeNode.of(n.primeTypeNode(), n.quantifier());
    }

    private final XQueryTypeCache m_cache;
    private boolean m_illegalType;

    /**
     * A sequence of ANYELEMENT followed by ANYATTRIBUTE, built with the given codes; complex
     * content that is a subtype of it is flagged as illegal.
     */
    private static final XQueryType ILLEGAL_COMPLEX_TYPE_CONTENT =
            XQueryType.sequenceOf(
            XQueryType.of(XQueryType.ANYELEMENT, 3),
            XQueryType.of(XQueryType.ANYATTRIBUTE, 4));
}
