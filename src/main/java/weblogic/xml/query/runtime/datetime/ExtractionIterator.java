/*
 * Base for one-argument accessor functions. fetchNext reads one token from the first argument,
 * passes it to the subclass's extract and returns that result once per evaluation. An empty
 * argument gives no output.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public abstract class ExtractionIterator extends FunctionIterator {

    private short m_tokenType;

    protected ExtractionIterator(Context inContext,
                                 TokenIterator[] inSubIters,
                                 short inTokenType)
    {
        super(inContext, inSubIters);
        m_tokenType = inTokenType;
    }

    protected final void init() throws XQueryException {
        super.init();
    }

    protected final Token fetchNext() throws XQueryException {
        if (m_done)
            return null;
        m_done = true;

        Token tok = m_subIters[0].next();
        if (tok == null) {
            return null;
        }
        return extract(tok);
    }

    /**
     * Never called with null; implementations cast inTok to the token type they expect.
     */
    protected abstract Token extract(Token inTok) throws XQueryException;    
}
