/*
 * Returns one time token for the current moment held by the context. The context's Calendar is
 * converted to a DateTime and only its time part is kept.
 */
package weblogic.xml.query.runtime.datetime;

import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the current time.
 */
public class CurrentTime extends FunctionIterator {

    public CurrentTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    protected final void init() throws XQueryException {
        super.init();
    }

    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        // After the first call m_done makes every later call return null, so each evaluation
        // yields a single token.
        m_done = true;

        Calendar cal = m_context.getCurrentTime();
        DateTime datetime = Convert.toDateTime(cal);
        Time time = datetime.getTime();

        return m_tokenFactory.createTime(time);
    }
}
