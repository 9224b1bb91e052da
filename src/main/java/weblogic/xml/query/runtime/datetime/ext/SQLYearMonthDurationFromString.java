/*
 * Parses one string of the form yy-MM, optionally led by a minus sign, into a year-month duration
 * token. m_done is set before any work, so at most one token comes out. Input that does not match,
 * or whose digits overflow an int, is reported as a format error.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SQLYearMonthDurationFromString extends FunctionIterator {
  private Pattern m_pattern;

  public SQLYearMonthDurationFromString(Context context, TokenIterator[] subIters) {
    super(context,subIters);
    // Group 1 is the signed year, group 2 only the leading minus and group 3 the month; matches()
    // needs the whole string to fit.
    m_pattern = Pattern.compile("((-)?\\d+)-(\\d+)");
  }

  protected void init() throws XQueryException {
    super.init();
  }

  protected Token fetchNext() throws XQueryException {
    if(m_done) return null;
    m_done = true;

    StringToken input = (StringToken)m_subIters[0].next();
    if(input == null) return null;

    YearMonthDuration yminterval;
    try {
      Matcher m = m_pattern.matcher(input.getStringValue());
      if(m.matches()) {
        int year = Integer.parseInt(m.group(1));
        int month = Integer.parseInt(m.group(3));
        // The minus is already inside the parsed year, so only the month is negated: "-3-6" gives
        // year -3 and month -6.
        if(m.group(2) != null) month*=-1;
        yminterval = new YearMonthDuration(year, month);
        return m_tokenFactory.createYearMonthDuration(yminterval);
      }
    } catch (NumberFormatException e) {}

    reportUserError(XQueryDynamicException.BAD_FORMAT,
        input.getStringValue(),
        "(-)?yy-MM");
    return null;
  }
}
