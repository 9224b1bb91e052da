/*
 * Casts one atomic token to a year-month value by switching on its token kind. Year-month tokens
 * come back unchanged. Date and datetime tokens are rebuilt through the token factory from their
 * year, month and timezone. Every other kind is serialized and parsed by the context's simple XML
 * validator against the gYearMonth schema type.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.GYearMonth;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

public class YearMonthCast extends AbstractCast
{
   public YearMonthCast(Context inContext, TokenFactory inTokenFactory)
   {
      super(inContext, inTokenFactory);
   }

   /**
    * Yearmonth values are returned as they are, date and datetime values give
    * their year and month, any other value is validated from its serialized form.
    **/
   public final Token cast(Token t) throws XQueryException {
      Token retval = null;
      switch (t.getKind()) {
        case 3077: { // date
          Date date = ((DateToken)t).getDateValue();
          GYearMonth ym = new GYearMonth(date.getYear(), date.getMonth(), date.getTimezone());
          retval = m_tokenFactory.createYearMonth(ym);
          break;
        }
        case 3078: { // datetime
          DateTime dt = ((DateTimeToken)t).getDateTimeValue();
          // Unlike the date case, year, month and timezone are read from the Date that
          // getDateWithTimezone returns, not from the DateTime itself.
          Date date = dt.getDateWithTimezone();
          GYearMonth ym = new GYearMonth(date.getYear(), date.getMonth(), date.getTimezone());
          retval = m_tokenFactory.createYearMonth(ym);
          break;
        }
        case 3087: // yearmonth
          //this is a subtype of itself
          retval = t;
          break;
        default: {
          // The token must be atomic for this cast to succeed; the validator then decides whether
          // its text is a valid gYearMonth.
          String serialized = ((AtomicToken)t).serialize();
          retval = m_context.getSimpleXMLValidator().validate(serialized, XMLSchemaType.GYEARMONTH, m_tokenFactory);
        }
      }
      return retval;
    }
}
