/*
 * Parses the second argument as a time, using the first argument as a date format pattern from
 * DateFormatCache, and returns a time token adjusted to UTC. When the pattern has no zone letter,
 * the timezone is also removed. Unparseable input is reported as a format error naming both the
 * input and the pattern.
 */
package weblogic.xml.query.runtime.datetime.ext;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class TimeFromStringWithFormat extends FunctionIterator {
  public TimeFromStringWithFormat(Context context, TokenIterator[] subIters) {
    super(context,subIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  protected Token fetchNext() throws XQueryException {
    if(m_done) return null;
    m_done = true;

    StringToken format = (StringToken)m_subIters[0].next();
    StringToken input = (StringToken)m_subIters[1].next();
    if(format == null || input == null) return null;

    try {
      // Calendar.getInstance uses the default time zone, so the parsed instant is read back in
      // that zone before Convert builds a dateTime whose time part is kept.
      Calendar cal = Calendar.getInstance();
      DateFormat formater = DateFormatCache.getInstance().getDateFormat(
          format.getStringValue());
      cal.setTime(formater.parse(input.getStringValue()));
      Time time = Convert.toDateTime(cal).getTime();
      // Lower-casing first means either 'z' or 'Z' anywhere in the pattern counts as a zone field.
      if((format.getStringValue().toLowerCase().indexOf("z")==-1) &&
          time.getTimezone()!=null) {
        // No zone in the format: normalize to UTC, then drop the timezone
        time = time.adjustToTimezone(DayTimeDuration.ZERO);
        time = time.removeTimezone(time.getTimezone(),null);
      } else {
        time = time.adjustToTimezone(DayTimeDuration.ZERO);
      }
      return m_tokenFactory.createTime(time);
    } catch (ParseException e) {
      reportUserError(XQueryDynamicException.BAD_FORMAT,
        input.getStringValue(),
        format.getStringValue());
      return null;
    }
  }
}
