/*
 * Adds creators for tuple tokens (array, buffer, begin, end and field separator) to the basic
 * token factory. Each creator hands its arguments to the static create method of the matching BEA_
 * token class. Callers reach the factory through the INSTANCE singleton, so it also shares the
 * inherited caches.
 */
package weblogic.xml.query.tokens;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.util.LRUCacheMap;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Extended token factory shared implementation.
 */
public final class BasicExtendedTokenFactory
    extends BasicTokenFactory
    implements ExtendedTokenFactory
{
    /**
     * The constructor is protected and the class is final, so code outside this package can only
     * use this field.
     */
    public static final BasicExtendedTokenFactory INSTANCE = new BasicExtendedTokenFactory();

    /**
     * A cache for tuple tokens.
     */
    private final Map m_tupleCache = new LRUCacheMap(1024);

    /**
     * @see ExtendedTokenFactory#createArrayTuple
     */
    public ArrayTupleToken createArrayTuple(Token[] series)
    {
        return BEA_ArrayTupleToken.create(series);
    }

    /**
     * @see ExtendedTokenFactory#createBeginTuple
     */
    public BeginTupleToken createBeginTuple()
    {
        return BEA_BeginTupleToken.create();
    }

    /**
     * @see ExtendedTokenFactory#createBufferTuple
     */
    public BufferTupleToken createBufferTuple(TokenIterator series)
        throws XQueryException
    {
        // Unlike the other tuple creators, this one can throw XQueryException. That exception
        // comes straight from BEA_BufferTupleToken.create, which receives the iterator.
        return BEA_BufferTupleToken.create(series);
    }

    /**
     * @see ExtendedTokenFactory#createEndTuple
     */
    public EndTupleToken createEndTuple()
    {
        return BEA_EndTupleToken.create();
    }

    /**
     * @see ExtendedTokenFactory#createFieldSeparator
     */
    public FieldSeparatorToken createFieldSeparator()
    {
        return BEA_FieldSeparatorToken.create();
    }

    /**
     * Prevent instantiation of this class beyond the singleton access.
     */
    protected BasicExtendedTokenFactory()
    {
    }
}
