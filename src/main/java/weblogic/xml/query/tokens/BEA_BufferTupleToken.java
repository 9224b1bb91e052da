package weblogic.xml.query.tokens;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** A TupleToken implementation where the tuple is buffered into a token cache 
 *  for sequential access.  The buffered and original iterators are independent.
 *  Advancing the original one does not have an effect on the buffered one.
 *  If the original tuple is large, then the resulting tuple will be large as well.
 */
final class BEA_BufferTupleToken
        extends BEA_Token
    implements BufferTupleToken
{
    //##########################################################################
    //##                               BufferTupleToken                         ##
    //##########################################################################

    /** Equality semantics are defined as token order, not occurence.
     *  @param o object to compare to this for equality.
     *  @return true if the object is equal to this.
     */
    public boolean equals(Object o) {
        // Same object is equal without reading either stream.
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        BufferTupleToken t = (BufferTupleToken) o;
        // Both streams are opened here and closed once the walk has finished.
        TokenIterator mine = getStream();
        TokenIterator other = t.getStream();
        try {
            mine.open();
            other.open();
            boolean result = true;
            // Walks both streams in step and stops at the first mismatch or when this stream runs
            // out.
            while (result && mine.hasNext())
                result = other.hasNext() && mine.next().equals(other.next());
            // The other stream must also be exhausted, so a strict prefix is unequal: [a b] versus
            // [a b c] gives false.
            result = result && !other.hasNext();
            other.close();
            mine.close();
            return result;
        }
        catch (XQueryException e) {
            // equals cannot throw checked exceptions, so a stream failure is rethrown unchecked
            // with the original as its cause.
            IllegalStateException ise = new IllegalStateException();
            ise.initCause(e);
            throw ise;
        }
    }

    public final short getKind() { return 3; }

    public TokenIterator getStream() { return m_buffer.iterator(); }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append('[');
        result.append(Token.Kind.toString(getKind()));
        result.append(' ');
        int i;
        // Prints at most the first four buffered tokens, then "..." if more remain.
        for (i=0; i < 4 && i < m_buffer.size(); i++)
            result.append(m_buffer.get(i).toString());
        if (i < m_buffer.size()) result.append("...");
        result.append(']');
        return result.toString();
    }

    //##########################################################################
    //##                               Internal                               ##
    //##########################################################################

    /** Factory method. */
    static BufferTupleToken create(TokenIterator stream)
        throws XQueryException
    {
        return new BEA_BufferTupleToken(stream);
    }

    /** Private constructor. */
    private BEA_BufferTupleToken(TokenIterator stream)
        throws XQueryException
    {
        // Opens the given stream, copies every token into memory and closes it. The source is
        // consumed in full here, and later reads come only from the buffer.
        stream.open();
        m_buffer.addAll(stream);
        stream.close();
    }

    /** Private data. */
    private final TokenBuffer m_buffer = new TokenBuffer();
}
