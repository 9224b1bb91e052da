/*
 * Parses a trimmed 'YYYY-MM-DD' string into a date token. The three captured numbers, with all
 * time fields zero, go to Convert.toDateTime, and only the date part of the result is kept. Input
 * that doesn't match is reported as BAD_FORMAT and yields null.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This function parses the string in the SQL (ISO8601) Date format
 * and produces a Date object according to the result.
 */
public class SQLDateFromString extends FunctionIterator {
    private Pattern m_pattern;

    public SQLDateFromString(Context context,
        TokenIterator [] subIters) {
        super(context, subIters);
        // Exactly four digits for the year and two each for month and day; the regex checks layout
        // only, so ranges such as month 13 are left to Convert.toDateTime.
        m_pattern = Pattern.compile(
            "(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)");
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
            // trim lets surrounding whitespace pass, and matches() requires the whole remaining
            // string to fit, so ' 2021-03-07 ' gives 2021, 3, 7.
            Matcher m = m_pattern.matcher(input.getStringValue().trim());
            if (m.matches()) {
                int year = Integer.parseInt(m.group(1));
                int month = Integer.parseInt(m.group(2));
                int day = Integer.parseInt(m.group(3));

                DateTime curDateTime = Convert.toDateTime(year, month, day, 0, 0, 0,
                    new BigDecimal(0.0), 0, 0, false);

                return m_tokenFactory.createDate(curDateTime.getDate());
            }
        } catch (NumberFormatException e) {
        }
        // Reached whenever the pattern fails; the hint string goes into the error.
        reportUserError(XQueryDynamicException.BAD_FORMAT,
            input.getStringValue(), "YYYY-mm-dd");
        return null;
    }
}
