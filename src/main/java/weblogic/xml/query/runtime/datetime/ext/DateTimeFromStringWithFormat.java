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
 * and produces a DateTime object according to the result.
 */
public class DateTimeFromStringWithFormat extends FunctionIterator {
    public DateTimeFromStringWithFormat(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
    }

    /**
     * Yields at most one result, and a null pattern or input yields nothing. DateFormat.parse
     * ignores trailing text after a match.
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
            cal.setTime(formater.parse(input.getStringValue()));

            // take the Calendar field and convert that to a date time
            // object.
            DateTime dateTime = Convert.toDateTime(cal);

            // A pattern with no 'z' or 'Z' was parsed as GMT, so adjusting to zero offset gives
            // back the typed time. For example, 10:00 stays 10:00, then has no zone.
            if (format.getStringValue().toLowerCase().indexOf("z") == -1 &&
                dateTime.getTimezone() != null) {
                // We are normalizing from a calendar assumed in the
                // default timezone.  Also we are discarding the timezone
                // amount
                dateTime = dateTime.adjustToTimezone(DayTimeDuration.ZERO);
                dateTime = dateTime.removeTimezone(dateTime.getTimezone());
            } else {
                // With a zone field, input such as 10:00 -0500 becomes 15:00 at zero offset.
                dateTime = dateTime.adjustToTimezone(DayTimeDuration.ZERO);
            }

            return m_tokenFactory.createDateTime(dateTime);
        } catch (ParseException e) {
            // Only ParseException becomes BAD_FORMAT; the IllegalArgumentException from an invalid
            // pattern propagates.
            reportUserError(XQueryDynamicException.BAD_FORMAT,
                input.getStringValue(), format.getStringValue());
            return null;
        }
    }
}
