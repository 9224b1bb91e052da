/*
 * Parses an SQL interval with an optional year-month part and an optional day-time part into a
 * duration token. Each captured number defaults to zero when its group is absent. The two parts
 * are built as a YearMonthDuration and a DayTimeDuration, negated together when the string starts
 * with a minus, and combined into one Duration. Untrimmed input that doesn't match, or a number
 * too large for int, is reported as BAD_FORMAT.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function parses the string in the SQL interval format
 * and produces a Duration object according to the result.
 */
public class SQLDurationFromString extends FunctionIterator {

    private Pattern m_pattern;

    public SQLDurationFromString(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
        // Groups: 1 is the sign, 3 and 4 are years and months, 7 is days, 8 to 10 are hours,
        // minutes and seconds, and 11 is the fraction with the character before it. Every part is
        // optional, so an empty string matches and yields a zero duration.
        m_pattern = Pattern.compile(
            "(-)?((\\d+)-(\\d+))?(\\s)?((\\d+)\\s(\\d+):(\\d+):(\\d+)(.\\d+)?)?");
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
            Matcher m = m_pattern.matcher(input.getStringValue());
            if (m.matches()) {
                int year = 0;
                if (m.group(3) != null) {
                    year = Integer.parseInt(m.group(3));
                }
                int month = 0;
                if (m.group(4) != null) {
                    month = Integer.parseInt(m.group(4));
                }
                int day = 0;
                if (m.group(7) != null) {
                    day = Integer.parseInt(m.group(7));
                }
                int hour = 0;
                if (m.group(8) != null) {
                    hour = Integer.parseInt(m.group(8));
                }
                int minute = 0;
                if (m.group(9) != null) {
                    minute = Integer.parseInt(m.group(9));
                }
                int second = 0;
                if (m.group(10) != null) {
                    second = Integer.parseInt(m.group(10));
                }

                // '.7' becomes 0.7; an absent fraction means zero.
                BigDecimal milli = (m.group(11) != null ? new BigDecimal(m.group(11)) : new BigDecimal(0.0));

                YearMonthDuration yminterval = new YearMonthDuration(year, month);
                DayTimeDuration dtinterval = new DayTimeDuration(day, hour, minute, second, milli);

                // One leading minus covers both parts: '-1-6 3 04:05:06.7' gives minus 1 year 6
                // months and minus 3 days 4:05:06.7.
                if (m.group(1) != null) {
                    yminterval = yminterval.negate();
                    dtinterval = dtinterval.negate();
                }

                Duration interval = new Duration(yminterval, dtinterval);

                return m_tokenFactory.createDuration(interval);

            }
        } catch (NumberFormatException e) {
        }
        // Reached on a failed match or on a NumberFormatException from parseInt or BigDecimal.
        reportUserError(XQueryDynamicException.BAD_FORMAT,
            input.getStringValue(), "((-)?yy-MM)? (d HH:mm:ss(.S)?)?");
        return null;
    }
}
