package weblogic.xml.query.runtime.logic;

import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Yields the preset m_value once, then end of sequence; if no subclass has set m_value, the first
 * call returns null, giving an empty sequence.
 */
public class BooleanConstantIterator extends FirstOrderIterator {

    protected BooleanToken m_value;
    private boolean m_done;

    public BooleanConstantIterator(Context inContext, TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    /**
     * Reset so that the constant value is returned once.
     */
    protected void init() {
        // Clearing the flag lets the constant be produced again each time the iterator is run.
        m_done = false;
    }

    /**
     * Fetch the next token at the request of the client.
     * @return Token the next token
     */
    protected final Token fetchNext() {
        if (m_done)
            return null;
        m_done = true;
        return m_value;
    }
}
