/*
 * Parses an SQL day-time interval such as '-1 02:30:00.5' into a dayTimeDuration token. The regex
 * captures days with their sign, then hours, minutes, seconds and an optional fraction. A leading
 * minus is spread over all fields before the DayTimeDuration is built. Input is not trimmed, and a
 * mismatch or a number too large for int is reported as BAD_FORMAT.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function parses the string in the SQL day-time interval format
 * and produces a DayTimeDuration object according to the result.
 */
public class SQLDayTimeDurationFromString extends FunctionIterator {
    private Pattern m_pattern;

    public SQLDayTimeDurationFromString(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
        // Days and the clock fields take any number of digits; group 6 holds the fraction together
        // with the character before it.
        m_pattern = Pattern.compile("((-)?\\d+)\\s(\\d+):(\\d+):(\\d+)(.\\d+)?");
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
                // Group 1 includes the minus, so parseInt already gives days its sign.
                int days = Integer.parseInt(m.group(1));
                int hours = Integer.parseInt(m.group(3));
                int minutes = Integer.parseInt(m.group(4));
                int seconds = Integer.parseInt(m.group(5));
                BigDecimal millis = (m.group(6) != null ?
                    new BigDecimal(m.group(6)) : new BigDecimal(0.0));

                // a leading minus applies to the whole interval, also when days is 0
                if (m.group(2) != null) {
                    // Example: '-1 02:30:00.5' ends as days -1, hours -2, minutes -30, seconds 0
                    // and fraction -0.5.
                    hours = hours * -1;
                    minutes = minutes * -1;
                    seconds = seconds * -1;
                    millis = millis.negate();
                }

                DayTimeDuration dtinterval =
                    new DayTimeDuration(days, hours, minutes, seconds, millis);

                return m_tokenFactory.createDayTimeDuration(dtinterval);
            }
        } catch (NumberFormatException e) {
        }
        // Fallback for both a failed match and a caught NumberFormatException.
        reportUserError(XQueryDynamicException.BAD_FORMAT,
            input.getStringValue(), "(-)?d HH:mm:ss(.S)?");
        return null;
    }
}
