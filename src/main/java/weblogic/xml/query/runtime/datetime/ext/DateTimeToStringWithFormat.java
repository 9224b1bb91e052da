package weblogic.xml.query.runtime.datetime.ext;

import java.text.DateFormat;
import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function transforms a DateTime object into a string accordin to
 * the supplied format string.
 */
public class DateTimeToStringWithFormat extends FunctionIterator {
    public DateTimeToStringWithFormat(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
    }

    /**
     * Argument 0 is the pattern, and argument 1 must be a DateTimeToken. A null for either yields
     * no result.
     */
    protected Token fetchNext() throws XQueryException {
        if (m_done) return null;

        m_done = true;

        StringToken format = (StringToken)m_subIters[0].next();
        DateTimeToken input = (DateTimeToken)m_subIters[1].next();

        if (format == null || input == null) return null;

        // Get the (cached) date formater for this format string.
        DateFormat formater =
            DateFormatCache.getInstance().getDateFormat(format.getStringValue());

        // We are going to really fudge with this and assume that the
        // resultant toCalendar actually wants to be in GMT
        DateTime dateTime =
            (input.getDateTimeValue()).adjustToTimezone(DayTimeDuration.ZERO);

        // The cached formatter prints in GMT, so the value is first moved to zero offset. For
        // example, 10:00-05:00 prints as 15:00 with "HH:mm".
        Calendar cal = Convert.toCalendar(dateTime);

        return m_tokenFactory.createString(formater.format(cal.getTime()));
    }
}
