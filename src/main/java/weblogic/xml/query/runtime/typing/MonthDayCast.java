/*
 * Produces an xs:gMonthDay token. Date and dateTime inputs keep their month, day and timezone, a
 * gMonthDay passes through, and any other kind is serialized and validated as gMonthDay by the
 * context's simple validator.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.GMonthDay;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the standard XML monthDay cast.
 *
 */

public class MonthDayCast extends AbstractCast {
  /**
   * Creates a new <code>MonthDayCast</code> instance.
   *
   * @param inContext Context to run cast in
   */
  public MonthDayCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  public final Token cast(Token t) throws XQueryException {
    switch (t.getKind()) {
    case 3077: // date
      // The year is dropped here, so the 29th of February in a leap year becomes month 2, day 29,
      // with the date's timezone.
      Date date = ((DateToken) t).getDateValue();
      return m_tokenFactory.
	createMonthDay(new GMonthDay(date.getMonth(), date.getDay(), date.getTimezone()));
    case 3078: // dateTime
      // The time-of-day is discarded along with the year, and only the month, day and timezone are
      // carried over.
      DateTime dateTime = ((DateTimeToken) t).getDateTimeValue();
      return m_tokenFactory.
	 createMonthDay(new GMonthDay(dateTime.getMonth(), dateTime.getDay(), dateTime.getTimezone()));
    case 3085: // gMonthDay
      return t;
    default:
      return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
					XMLSchemaType.GMONTHDAY, m_tokenFactory);
    }
  }
}
