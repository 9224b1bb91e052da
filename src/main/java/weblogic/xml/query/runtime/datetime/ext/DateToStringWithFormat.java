/*
 * Formats an XQuery date as text with a SimpleDateFormat pattern. fetchNext reads the pattern from
 * the first sub-iterator and the date from the second. It moves the date to offset zero, converts
 * it to a Calendar, and formats that instant with the GMT-zoned copy that DateFormatCache returns.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.text.DateFormat;
import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function transforms a Date object into a string according to
 * the supplied format string.
 */
public class DateToStringWithFormat extends FunctionIterator {
    public DateToStringWithFormat(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
    }

    protected Token fetchNext() throws XQueryException {
        // Single-shot: the first call yields at most one string, and later calls return null.
        if (m_done) return null;

        m_done = true;

        StringToken format = (StringToken)m_subIters[0].next();
        DateToken input = (DateToken)m_subIters[1].next();

        if (format == null || input == null) return null;

        // Get the (cached) date formater for this format string.
        DateFormat formater =
            DateFormatCache.getInstance().getDateFormat(format.getStringValue());

        // Offset zero matches the GMT zone of the cached formats, so the printed fields follow the
        // adjusted date.
        Date date = (input.getDateValue()).adjustToTimezone(DayTimeDuration.ZERO);
        Calendar cal = Convert.toCalendar(date);

        return m_tokenFactory.createString(formater.format(cal.getTime()));
    }
}
