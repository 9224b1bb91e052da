/*
 * Formats a time argument with a date format pattern taken from the first argument. The time is
 * shifted to UTC and turned into a Calendar, and its instant is formatted by the cached
 * DateFormat. The text therefore shows that formatter's own zone.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.text.DateFormat;
import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class TimeToStringWithFormat extends FunctionIterator {
  public TimeToStringWithFormat(Context context, TokenIterator[] subIters) {
    super(context,subIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  protected Token fetchNext() throws XQueryException {
    if(m_done) return null;
    m_done = true;

    StringToken format = (StringToken)m_subIters[0].next();
    TimeToken input = (TimeToken)m_subIters[1].next();
    // A missing pattern or time yields an empty result, not an error; m_done being set first keeps
    // output to one token.
    if(format == null || input == null) return null;

    DateFormat formater = DateFormatCache.getInstance().getDateFormat(
          format.getStringValue());
    // Normalize to UTC before converting to a Calendar
    Time time = input.getTimeValue().adjustToTimezone(DayTimeDuration.ZERO);
    Calendar cal = Convert.toCalendar(time);
    return m_tokenFactory.createString(formater.format(cal.getTime()));
  }
}
