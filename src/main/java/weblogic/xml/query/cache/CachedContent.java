/*
 * Keeps a function result as a byte array. The token constructor runs a Serializer over the result
 * into memory, and getIterator runs the Materializer over those bytes to rebuild the tokens, as
 * often as needed. The byte constructor wraps bytes that were already stored, together with their
 * remaining lifetime.
 */
package weblogic.xml.query.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.streams.Materializer;
import weblogic.xml.query.streams.Serializer;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A cached function result, held as the binary form of its token stream,
 * with the seconds it stays valid (-1 when unknown).
 */
public class CachedContent
{
    /**
     * The array is never copied: the byte constructor keeps the caller's array and getBinary
     * returns it, so changes made through either side show here.
     */
    private final byte[] m_binary;
    private final long m_ttl;

    /**
     * Serializes the tokens of a function result for storing.
     */
    public CachedContent(TokenBuffer.Iterator tokens, Context ctx)
        throws XQueryException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            Serializer ser = new Serializer(ctx, tokens, os);
            // The Serializer is opened, processed and closed in this order before the buffer is
            // read below.
            ser.open();
            ser.process();
            ser.close();
        }
        catch (IOException e) {
            // The output goes to memory, so an IOException here is reported as an unexpected
            // system error.
            throw XQuerySystemException.UNEXPECTED.create(e);
        }
        m_binary = os.toByteArray();
        // Freshly serialized content has no known lifetime, so the TTL is -1.
        m_ttl = -1;
    }

    /**
     * A stored result read back, valid for ttl more seconds.
     */
    public CachedContent(byte[] binary, long ttl)
    {
        m_binary = binary;
        m_ttl = ttl;
    }

    /**
     * Returns the binary form of the tokens.
     */
    public byte[] getBinary()
    {
        return m_binary;
    }

    /**
     * Returns the seconds the content stays valid, or -1.
     */
    public long getTTL()
    {
        return m_ttl;
    }

    /**
     * Returns the tokens of the result again.
     */
    public TokenIterator getIterator(Context ctx, TokenFactory tf)
        throws XQueryException
    {
        try {
            // Each call opens a new stream over the same bytes, so several iterators can read the
            // content independently.
            return Materializer.createTokenIterator(ctx, tf, new ByteArrayInputStream(m_binary));
        }
        catch (IOException e) {
            throw XQuerySystemException.UNEXPECTED.create(e);
        }
    }
}
