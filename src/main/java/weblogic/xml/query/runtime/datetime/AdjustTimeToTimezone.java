/*
 * Adjusts a time to a timezone and returns at most one token per evaluation. It reads one time
 * token from the first argument and gets the target timezone from TimezoneHelper, using all
 * arguments and the context. An empty first argument yields nothing.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AdjustTimeToTimezone extends FunctionIterator {

    public AdjustTimeToTimezone(Context context,
                                TokenIterator[] subIters)
    {
        super(context, subIters);
    }

    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;

        // get the input token
        TimeToken tok = (TimeToken) m_subIters[0].next();
        if (tok == null) {
            return null;
        }

        //  get timezone
        DayTimeDuration timezone = 
            TimezoneHelper.getTimezone(m_subIters,m_context);

        // adjust
        Time arg = tok.getTimeValue();
        // With no target timezone, the time's own timezone, if it has one, is stripped using
        // itself as the reference; otherwise the time is shifted to the target timezone.
        if (timezone == null) {
            DayTimeDuration argTz = arg.getTimezone();
            if (argTz != null) {
                arg = arg.removeTimezone(argTz, null);
            } 
        } else {
            arg = arg.adjustToTimezone(timezone);
        }

        // create output token
        return m_tokenFactory.createTime(arg);
    }
}
