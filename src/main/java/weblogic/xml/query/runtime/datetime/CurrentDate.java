/*
 * Returns one date token for the current moment held by the context. The context's Calendar is
 * converted to a DateTime, and only its year, month, day and timezone are used to build the Date,
 * so the time of day is dropped.
 */
package weblogic.xml.query.runtime.datetime;

import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class CurrentDate extends FunctionIterator {

    public CurrentDate(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    protected final void init() throws XQueryException {
        super.init();
    }

    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        // After the first call m_done makes every later call return null, so one token comes out
        // per evaluation.
        m_done = true;

        Calendar cal = m_context.getCurrentTime();
        DateTime dt = Convert.toDateTime(cal);
        Date date = new Date(dt.getYear(),
                             dt.getMonth(),
                             dt.getDay(),
                             dt.getTimezone());

        return m_tokenFactory.createDate(date);
    }
}
