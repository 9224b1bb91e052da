package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Adds a timezone to a date.
 *
 * If the date already has a timezone, it is removed first.
 */
public class AddTimezoneToDate extends TimezoneFunctionIterator {

    public AddTimezoneToDate(Context inContext,
                             TokenIterator[] inSubIters)
        throws XQueryException
    {
        super(inContext, inSubIters);
    }

    /**
     * Yields one date, then null. An existing timezone is first removed using the context's
     * timezone, and only then is the timezone from getTimezone() added, so the result carries the
     * new timezone in place of the old.
     */
    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;

        //  get the input token and retrieve value
        DateToken tok = (DateToken) m_subIters[0].next();
        if (tok == null) {
            return null;
        }

        //  see if date has a timezone.  If so, remove it.
        Date date = tok.getDateValue();
        if (date.getTimezone() != null) {
            date = date.removeTimezone(m_context.getTimeZone());
        }

        // get timezone
        DayTimeDuration timezone = getTimezone();

        // add timezone to date
        date = date.addTimezone(timezone);

        //return the new token of type date
        return m_tokenFactory.createDate(date);
    }
}
