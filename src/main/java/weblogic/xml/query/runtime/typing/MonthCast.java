/*
 * Produces an xs:gMonth token. Date and dateTime inputs keep only their month and timezone, a
 * gMonth passes through, and other kinds are serialized and validated as gMonth.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.GMonth;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the standard XML month cast.
 *
 */

public class MonthCast extends AbstractCast {
  /**
   * Creates a new <code>MonthCast</code> instance.
   *
   * @param inContext context to run cast in
   */
  public MonthCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  public final Token cast(Token t) throws XQueryException {
    switch (t.getKind()) {
    case 3077: // date
      Date date = ((DateToken) t).getDateValue();
      // The year and day are dropped, so a date in March with timezone Z becomes month 3 with
      // timezone Z.
      return m_tokenFactory.createMonth(new GMonth(date.getMonth(), date.getTimezone()));
    case 3078: // dateTime
      // The time-of-day is dropped as well, leaving only the month and the timezone of the
      // dateTime.
      DateTime dateTime = ((DateTimeToken) t).getDateTimeValue();
      return m_tokenFactory.createMonth(new GMonth(dateTime.getMonth(),
          dateTime.getTimezone()));
    case 3084: // gMonth
      return t;
    default:
      // Strings and untyped values go through the validator's lexical parsing for gMonth, which
      // builds the result token.
      return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
					XMLSchemaType.GMONTH, m_tokenFactory);
    }
  }
}
