/*
 * Turns the optional timezone argument of the timezone-adjusting functions into a DayTimeDuration,
 * distinguishing an absent argument, an empty one and a given one.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Reads the timezone argument of the adjust-*-to-timezone functions.
 */
final class TimezoneHelper {

    private TimezoneHelper() {}

    /**
     * Returns the timezone given as second argument, null when that
     * argument is the empty sequence, or the context's implicit timezone
     * when there is no second argument. A timezone that is not a whole
     * number of minutes raises BAD_TIMEZONE.
     */
    static DayTimeDuration getTimezone(TokenIterator[] args, Context context)
        throws XQueryException
    {
        if (args.length < 2) {
            return context.getTimeZone();
        }
        // Only the first item of the second iterator is read, and the cast expects that argument
        // to be a duration.
        DurationToken tok = (DurationToken) args[1].next();
        if (tok == null) {
            return null;
        }
        DayTimeDuration tz = tok.getDurationValue().getDayTime();
        // A timezone must carry zero seconds: PT5H30M passes, while PT5H0M30S raises BAD_TIMEZONE.
        if (tz.getSeconds().signum() != 0) {
            XQueryDynamicException.BAD_TIMEZONE.raise(tz);
        }
        return tz;
    }
}
