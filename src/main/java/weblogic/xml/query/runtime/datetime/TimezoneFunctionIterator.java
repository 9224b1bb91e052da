/*
 * Base for the timezone-adjusting functions. Subclasses read their value from the first
 * sub-iterator and call getTimezone for the target. The target comes from the second sub-iterator
 * when there are exactly two, and from the context's implicit timezone otherwise.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

abstract class TimezoneFunctionIterator extends FunctionIterator {

    public TimezoneFunctionIterator(Context inContext, 
                                    TokenIterator[] inSubIters)
        throws XQueryException
    {
        super(inContext, inSubIters);
    }

    /**
     * Declared final so subclasses cannot change initialisation; it only delegates to
     * FunctionIterator.
     */
    protected final void init() throws XQueryException {
        super.init();
    }

    protected final DayTimeDuration getTimezone() throws XQueryException {
        if (m_subIters.length == 2) {
            // The second subiterator gives us the timezone
            DurationToken tok = (DurationToken)m_subIters[1].next();
            // Only the day-time part of the duration is used, and each call advances the second
            // sub-iterator by one item.
            return tok.getDurationValue().getDayTime();
        } 
        return m_context.getTimeZone();
    }


}
