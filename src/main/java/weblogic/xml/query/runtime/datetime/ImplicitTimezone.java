/*
 * Yields one item, the context's implicit timezone as a dayTimeDuration token, and then ends; the
 * m_done flag inherited from FunctionIterator records that this single item has gone out.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>implicit-timezone</code> function call.
 */
public class ImplicitTimezone extends FunctionIterator {
    public ImplicitTimezone(Context context, 
                            TokenIterator[] subIters)
    {
        super(context, subIters);
    }

    protected Token fetchNext() throws XQueryException{
        // This is an iterator of length one.
        if (m_done) {
            return null;
        }
        // The flag is set before the token is built, so the next call returns null at once.
        m_done = true;
        return m_tokenFactory.createDayTimeDuration(m_context.getTimeZone());
    }
}
