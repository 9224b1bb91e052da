package weblogic.xml.query.tokens;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A token factory that also builds the tuple tokens.
 */
public interface ExtendedTokenFactory extends TokenFactory {
    /**
     * Builds a tuple holding the given tokens as its fields.
     */
    public ArrayTupleToken createArrayTuple(Token[] series);

    /**
     * Builds the token that starts a streamed tuple.
     */
    public BeginTupleToken createBeginTuple();

    /**
     * Builds a tuple from the whole given stream, which is read at once.
     */
    public BufferTupleToken createBufferTuple(TokenIterator series) throws XQueryException;

    /**
     * Builds the token that ends a streamed tuple.
     */
    public EndTupleToken createEndTuple();

    /**
     * Builds the token between two fields of a streamed tuple.
     */
    public FieldSeparatorToken createFieldSeparator();
}
