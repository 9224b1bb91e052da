package weblogic.xml.query.runtime.datetime.ext;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function parses the string according to the supplied format string
 * and produces a Date object according to the result.
 */
public class DateFromStringWithFormat extends FunctionIterator {
    public DateFromStringWithFormat(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
    }

    /**
     * Yields at most one token. Argument 0 is the pattern and argument 1 the text; a null for
     * either gives an empty result, not an error.
     */
    protected Token fetchNext() throws XQueryException {
        if (m_done) return null;

        m_done = true;

        StringToken format = (StringToken)m_subIters[0].next();
        StringToken input = (StringToken)m_subIters[1].next();

        if (format == null || input == null) return null;

        try {
            // Get the (cached) date formater for this format string.
            DateFormat formater = DateFormatCache.getInstance().getDateFormat(
                format.getStringValue());

            // try to parse the input string into the SimpleDateFormat
            // object and get the results into the Calendar object.
            // a ParseException means the data didn't match the format
            Calendar cal = Calendar.getInstance();
            // DateFormat.parse reads from the start and ignores trailing text, so "2004-03-01xyz"
            // with "yyyy-MM-dd" still parses.
            cal.setTime(formater.parse(input.getStringValue()));

            // take the Calendar field and convert that to a date time
            // object, then get the date from it.
            DateTime dateTime = Convert.toDateTime(cal);

            // Any 'z' or 'Z' in the pattern counts as a zone field, even inside quoted text.
            // Without one, the GMT formatter read the text as GMT, so shifting to zero offset
            // gives back the typed wall clock before the zone is dropped.
            if (format.getStringValue().toLowerCase().indexOf("z") == -1 &&
                dateTime.getTimezone() != null) {
                // Yes we are normalizing from a calendar assumed in the
                // default timezone.  Also we are discarding the timezone
                // amount
                dateTime = dateTime.adjustToTimezone(DayTimeDuration.ZERO);
                dateTime = dateTime.removeTimezone(dateTime.getTimezone());
            } else {
                // The parsed instant is absolute, so it is only shifted to zero offset. For
                // example, 23:00 at -05:00 becomes 04:00Z on the next day, so the date moves too.
                dateTime = dateTime.adjustToTimezone(DayTimeDuration.ZERO);
            }

            return m_tokenFactory.createDate(dateTime.getDate());
        } catch (ParseException e) {
            reportUserError(XQueryDynamicException.BAD_FORMAT,
                input.getStringValue(), format.getStringValue());
            return null;
        }
    }
}
