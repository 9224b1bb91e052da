/*
 * Adjusts a dateTime to a target timezone and yields it as a single token. fetchNext reads one
 * value from the first sub-iterator and gives it the context's implicit timezone when it has none.
 * It then takes the target from getTimezone in TimezoneFunctionIterator, reading the value before
 * the timezone argument, and applies removeTimezone. Later calls return null through m_done.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>adjust-dateTime-to-timezone</code>
 * function call.
 */
public class RemoveTimezoneFromDateTime extends TimezoneFunctionIterator {

    public RemoveTimezoneFromDateTime(Context inContext, 
                                      TokenIterator[] inSubIters)
        throws XQueryException
    {
        super(inContext, inSubIters);
    }

    protected final Token fetchNext() throws XQueryException {
        // The flag is set before any input is read, so even an empty first argument ends the
        // iteration after one call.
        if (m_done) 
            return null;
        else
            m_done = true;
        // The first subiterator gives the value
        DateTimeToken tok = (DateTimeToken)m_subIters[0].next();
        if (tok == null) {
            return null;
        }
        DateTime datetime = tok.getDateTimeValue();
        // Add the implicit time zone
        if (datetime.getTimezone() == null) {
            // After this step removeTimezone always receives a value that carries a timezone.
            datetime = datetime.addTimezone(m_context.getTimeZone());
        }
 
        // Get new timezone
        DayTimeDuration timezone = getTimezone();
        // Replace the time zone
        datetime = datetime.removeTimezone(timezone);
        return m_tokenFactory.createDateTime(datetime);
    }
}
