package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Adds a timezone to a dateTime.
 *
 * If the dateTime already has a timezone, it is removed first.
 */
public class AddTimezoneToDateTime extends TimezoneFunctionIterator {

    public AddTimezoneToDateTime(Context inContext,
                                 TokenIterator[] inSubIters)
        throws XQueryException
    {
        super(inContext, inSubIters);
    }

    /**
     * Yields one dateTime, then null. Any timezone already on the value is removed using the
     * context's timezone before the timezone from getTimezone() is added, so the old timezone is
     * replaced rather than combined.
     */
    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;

        //  get the input token and retrieve value
        DateTimeToken tok = (DateTimeToken) m_subIters[0].next();
        if (tok == null) {
            return null;
        }

        //  see if dateTime has a timezone.  If so, remove it.
        DateTime datetime = tok.getDateTimeValue();
        if (datetime.getTimezone() != null) {
            datetime = datetime.removeTimezone(m_context.getTimeZone());
        }

        // get timezone
        DayTimeDuration timezone = getTimezone();

        // add timezone to dateTime
        datetime = datetime.addTimezone(timezone);

        //return the new token of type dateTime
        return m_tokenFactory.createDateTime(datetime);
    }
}
