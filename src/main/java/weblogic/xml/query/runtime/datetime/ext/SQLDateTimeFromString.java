/*
 * Parses an SQL timestamp into a dateTime token: an optional date, an optional time, an optional
 * fraction and an optional ±hh:mm offset. One regex captures every part, and missing numeric
 * groups default to zero. With a date, the fields go to Convert.toDateTime; without one, the date
 * comes from the context's current time and a Time is built directly. The result is normalized
 * before the token is made, and a mismatch or an unparsable number is reported as BAD_FORMAT.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function parses the string in the SQL timestamp format
 * and produces a DateTime object according to the result.
 */
public class SQLDateTimeFromString extends FunctionIterator {

    // context used for getCurrentTime when the input has no date part
    Context m_context;

    private Pattern m_pattern;

    public SQLDateTimeFromString(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
        m_context = context;
        // Groups: 2 to 4 are year, month and day inside 1; 7 to 9 are hour, minute and second
        // inside 6; 10 is the fraction with its dot; 14 is the sign; 15 and 16 are the offset
        // hours and minutes.
        m_pattern = Pattern.compile(
            "((\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d))?(\\s)?((\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d\\d\\d)(\\d\\d\\d)?)?(([+-])(\\d\\d):(\\d\\d))?)?");
    }

    protected void init() throws XQueryException {
        super.init();
    }

    protected Token fetchNext() throws XQueryException {
        if (m_done) return null;

        m_done = true;

        StringToken input = (StringToken)m_subIters[0].next();

        if (input == null) return null;

        try {
            Matcher m = m_pattern.matcher(input.getStringValue().trim());

            // Every part of the pattern is optional, so an empty string would match; the length
            // test sends blank input to the error instead.
            if (input.getStringValue().trim().length() > 0 && m.matches()) {
                int year = (m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                int month = (m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
                int day = (m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
                int hour = (m.group(7) == null ? 0 : Integer.parseInt(m.group(7)));
                int minute = (m.group(8) == null ? 0 : Integer.parseInt(m.group(8)));
                int second = (m.group(9) == null ? 0 : Integer.parseInt(m.group(9)));
                // Group 10 keeps the leading dot, so '.250' gives BigDecimal 0.250.
                BigDecimal fracSecond = (m.group(10) == null ? new BigDecimal(0.0) :
                    new BigDecimal(m.group(10)));

                // Sign stays 0 when no offset is written, which later both zeroes the offset
                // values and marks the offset absent.
                int timezonesign = 0;

                if (m.group(14) != null) {
                    if (m.group(14).equals("-")) {
                        timezonesign = -1;
                    } else {
                        timezonesign = 1;
                    }
                }

                int timezonehour = 0;
                if (m.group(15) != null && !m.group(15).equals("")) {
                    timezonehour = Integer.parseInt(m.group(15));
                }

                int timezoneminute = 0;
                if (m.group(16) != null && !m.group(16).equals("")) {
                    timezoneminute = Integer.parseInt(m.group(16));
                }

                DateTime curDateTime = null;

                // case where no date is specified
                if (m.group(1) == null) {
                    Calendar cal = m_context.getCurrentTime();
                    Date date = Convert.toDateTime(cal).getDate();

                    // Example: '10:15:00+02:00' with no date gives hour 8, minute 15 and a +02:00
                    // duration, placed on the current date from the context.
                    DayTimeDuration tz = null;
                    if (timezonesign != 0) {
                        tz = new DayTimeDuration(timezonesign * timezonehour,
                            timezonesign * timezoneminute);
                        hour -= (timezonesign * timezonehour);
                        minute -= (timezonesign * timezoneminute);
                    }

                    Time time = new Time(hour, minute, second, fracSecond, tz);
                    curDateTime = new DateTime(date, time);
                } else {
                    // For '2021-03-07 10:15:00-05:00' this passes offset -5 and 0 with true; with
                    // no offset it passes 0, 0 and false.
                    curDateTime = Convert.toDateTime(year, month, day, hour, minute, second,
                        fracSecond, timezonehour * timezonesign, timezoneminute * timezonesign,
                        (timezonesign != 0));
                }

                return m_tokenFactory.createDateTime(curDateTime.normalize());
            }
        } catch (NumberFormatException e) {
        }
        reportUserError(XQueryDynamicException.BAD_FORMAT,
            input.getStringValue(), "yyyy-MM-dd HH:mm:ss(.S)?z?");
        return null;
    }
}
