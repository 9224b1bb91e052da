package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Adjusts a dateTime to the timezone taken from the arguments.
 *
 * If no timezone is obtained, the dateTime's own timezone, if any,
 * is removed.
 */
public class AdjustDateTimeToTimezone extends FunctionIterator {

    public AdjustDateTimeToTimezone(Context context,
                                    TokenIterator[] subIters)
    {
        super(context, subIters);
    }

    /**
     * Yields one dateTime, then null; an empty first argument gives no result. Without a timezone
     * from TimezoneHelper, the value's own timezone is removed by passing that same timezone;
     * otherwise the value is adjusted to the obtained timezone.
     */
    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;

        // get the input token
        DateTimeToken tok = (DateTimeToken) m_subIters[0].next();
        if (tok == null) {
            return null;
        }

        //  get timezone
        DayTimeDuration timezone = 
            TimezoneHelper.getTimezone(m_subIters,m_context);

        // adjust
        DateTime arg = tok.getDateTimeValue();
        if (timezone == null) {
            DayTimeDuration argTz = arg.getTimezone();
            if (argTz != null) {
                arg = arg.removeTimezone(argTz);
            } 
        } else {
            arg = arg.adjustToTimezone(timezone);
        }

        // create output token
        return m_tokenFactory.createDateTime(arg);
    }
}
