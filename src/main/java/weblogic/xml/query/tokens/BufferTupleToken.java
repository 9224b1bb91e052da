package weblogic.xml.query.tokens;

import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A tuple held as one token whose fields are buffered as a token stream.
 */
public interface BufferTupleToken extends Token {
    /**
     * Returns a new iterator over the buffered tokens of the tuple.
     */
    public TokenIterator getStream();
}
