/*
 * Returns the time-of-day part of a dateTime argument as a time token; ExtractionIterator handles
 * the argument, and extract only converts one token.
 */
package weblogic.xml.query.runtime.datetime.ext;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.runtime.datetime.ExtractionIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class TimeFromDateTime extends ExtractionIterator {
  public TimeFromDateTime(Context context, TokenIterator[] subIters) {
    super(context,subIters, (short) 3078);
  }

  protected Token extract(Token tok) {
    DateTime dateTime = ((DateTimeToken)tok).getDateTimeValue();
    return m_tokenFactory.createTime(dateTime.getTime());
  }

}
