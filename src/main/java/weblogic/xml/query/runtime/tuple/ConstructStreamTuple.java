/*
 * Streams one tuple built from the sub-iterators. It emits the factory's begin-tuple token, then
 * every token of each sub-iterator in order, with a field separator between consecutive
 * sub-iterators, and then an end-tuple token. m_state moves from ST_BEGIN through ST_CONTENT to
 * ST_DONE, and m_currPos indexes the sub-iterator currently being drained.
 */
package weblogic.xml.query.runtime.tuple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Construct a streamed tuple whose fields are the contents of the sub-iterators.
 */
public class ConstructStreamTuple extends FirstOrderIterator {
    private final byte ST_DONE = 0;
    private final byte ST_BEGIN = 1;
    private final byte ST_CONTENT = 2;
      
    private ExtendedTokenFactory m_extendedTokenFactory;
    private byte m_state;
    private int m_currPos;

    public ConstructStreamTuple(Context inContext,
                                TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public void setTokenFactory(TokenFactory inTokenFactory) {
        m_extendedTokenFactory = (ExtendedTokenFactory)inTokenFactory;
    }
    
    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        ConstructStreamTuple clone =
            (ConstructStreamTuple)super.clone(inContext);
        clone.setTokenFactory(
            inContext.getCloneFor(m_extendedTokenFactory));
        return clone;
    }

    protected final void init() {
        m_currPos = 0;
        // Resetting both fields lets a reopened iterator start again from the first sub-iterator.
        m_state = ST_BEGIN;
    }

    protected final void deinit() {
        m_state = ST_DONE;
    }
  
    public Token fetchNext() throws XQueryException {
        switch (m_state) {
        case ST_DONE:
            return null;
        case ST_BEGIN:
            m_state = ST_CONTENT;
            return m_extendedTokenFactory.createBeginTuple();
        case ST_CONTENT:
            // A sub-iterator signals the end of its field by returning null. Example with two
            // sub-iterators yielding "a" and nothing: begin, a, separator, end.
            Token tok = m_subIters[m_currPos].next();
            if (tok != null) {
                return tok;
            }
            // The separator is returned in the same call that moves past the drained sub-iterator,
            // so the next call already reads from the following one.
            m_currPos++;
            if (m_currPos < m_subIters.length) {
                return m_extendedTokenFactory.createFieldSeparator();
            }
            m_state = ST_DONE;
            return m_extendedTokenFactory.createEndTuple();
        default:
            throw new IllegalStateException();
        }
    }
}
