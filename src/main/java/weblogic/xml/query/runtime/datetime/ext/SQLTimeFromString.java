/*
 * Parses an SQL time 'HH:mm:ss' into a time token, with an optional fraction of three or six
 * digits and an optional ±hh:mm offset. The captured fields go to Convert.toDateTime with year,
 * month and day all zero, and only the time part of the result is kept. Surrounding whitespace is
 * trimmed; anything else that doesn't match is reported as BAD_FORMAT.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.Convert;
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
 * This function parses the string in the SQL time format
 * and produces a Time object according to the result.
 */
public class SQLTimeFromString extends FunctionIterator {
    private Pattern m_pattern;

    public SQLTimeFromString(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
        // Groups: 1 to 3 are hour, minute and second; 4 is the fraction with its dot; 8 is the
        // sign; 9 and 10 are the offset hours and minutes.
        m_pattern = Pattern.compile(
            "(\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d\\d\\d)(\\d\\d\\d)?)?(([+-])(\\d\\d):(\\d\\d))?");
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
            if (m.matches()) {
                // Two-digit groups only fix the layout; ranges such as hour 25 are not checked
                // here.
                int hour = Integer.parseInt(m.group(1));
                int minute = Integer.parseInt(m.group(2));
                int second = Integer.parseInt(m.group(3));
                BigDecimal fracSecond = (m.group(4) == null ? new BigDecimal(0.0) :
                    new BigDecimal(m.group(4)));

                // Stays 0 without an offset, so both offset values become 0 and the final flag
                // passed below is false.
                int timezonesign = 0;

                if (m.group(8) != null) {
                    if (m.group(8).equals("-")) {
                        timezonesign = -1;
                    } else {
                        timezonesign = 1;
                    }
                }

                int timezonehour = 0;
                if (m.group(9) != null && !m.group(9).equals("")) {
                    timezonehour = Integer.parseInt(m.group(9));
                }

                int timezoneminute = 0;
                if (m.group(10) != null && !m.group(10).equals("")) {
                    timezoneminute = Integer.parseInt(m.group(10));
                }

                DayTimeDuration tz = new DayTimeDuration(timezonesign * timezonehour,
                    timezonesign * timezoneminute);

                new Time(hour, minute, second, fracSecond, tz);

                // Example: '10:30:00.500+05:30' passes 10, 30, 0, 0.500, offset 5 and 30, and
                // true; '10:30:00' passes offset 0, 0 and false.
                DateTime curDateTime = Convert.toDateTime(0, 0, 0, hour, minute, second,
                    fracSecond, timezonehour * timezonesign, timezoneminute * timezonesign,
                    (timezonesign != 0));

                return m_tokenFactory.createTime(curDateTime.getTime());
            }
        } catch (NumberFormatException e) {
        }
        // Reached when the pattern fails; the hint names the expected layout.
        reportUserError(XQueryDynamicException.BAD_FORMAT,
            input.getStringValue(), "HH:mm:ss(.S)?z?");
        return null;
    }
}
