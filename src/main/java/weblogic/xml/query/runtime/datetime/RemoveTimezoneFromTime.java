/*
 * Adjusts a time value to a target timezone and yields it as one token. fetchNext takes the first
 * item of the first sub-iterator and assigns the context's implicit timezone if the time has none.
 * It then gets the target from getTimezone in TimezoneFunctionIterator, after reading the value,
 * and passes it to removeTimezone; m_done ends the iteration after one call.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>adjust-time-to-timezone</code> function
 * call.
 */
public class RemoveTimezoneFromTime extends TimezoneFunctionIterator {

    public RemoveTimezoneFromTime(Context inContext, 
                                  TokenIterator[] inSubIters)
        throws XQueryException
    {
        super(inContext, inSubIters);
    }

    protected final Token fetchNext() throws XQueryException {
        // Setting the flag first means an empty input still ends the iteration after a single
        // call.
        if (m_done) 
            return null;
        else
            m_done = true;
        // The first subiterator gives the value
        TimeToken tok = (TimeToken)m_subIters[0].next();
        if (tok == null) {
            return null;
        }
        Time time = tok.getTimeValue();
        // Add the implicit time zone
        if (time.getTimezone() == null) {
            // addTimezone and removeTimezone here take a second argument, passed as null, which
            // the dateTime variant does not have.
            time = time.addTimezone(m_context.getTimeZone(), null);
        }
 
        // Get new timezone
        DayTimeDuration timezone = getTimezone();
        // Replace the time zone
        time = time.removeTimezone(timezone, null);
        return m_tokenFactory.createTime(time);
    }
}
