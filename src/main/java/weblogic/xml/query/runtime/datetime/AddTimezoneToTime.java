package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Adds a timezone to a time.
 *
 * If the time already has a timezone, it is removed first.
 */
public class AddTimezoneToTime extends TimezoneFunctionIterator {

    public AddTimezoneToTime(Context inContext,
                             TokenIterator[] inSubIters)
        throws XQueryException
    {
        super(inContext, inSubIters);
    }

    /**
     * Yields one time, then null. An existing timezone is removed with the context's timezone
     * before the timezone from getTimezone() is added; both calls pass null as their second
     * argument.
     */
    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;

        //  get the input token and retrieve value
        TimeToken tok = (TimeToken) m_subIters[0].next();
        if (tok == null) {
            return null;
        }

        //  see if time has a timezone.  If so, remove it.
        Time time = tok.getTimeValue();
        if (time.getTimezone() != null) {
            time = time.removeTimezone(m_context.getTimeZone(), null);
        }

        // get timezone
        DayTimeDuration timezone = getTimezone();

        // add timezone to time
        time = time.addTimezone(timezone, null);

        //return the new token of type time
        return m_tokenFactory.createTime(time);
    }
}
