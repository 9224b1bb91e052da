package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.GYear;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

public class YearCast extends AbstractCast
{
   public YearCast(Context inContext, TokenFactory inTokenFactory)
   {
      super(inContext, inTokenFactory);
   }

   /**
    * Year values are returned as they are, date and datetime values give their
    * year, any other value is validated from its serialized form.
    **/
   public final Token cast(Token t) throws XQueryException {
      Token retval = null;
      switch (t.getKind()) {
        case 3077: // date
        {
          Date date = ((DateToken)t).getDateValue();
          // A date gives its year and keeps its timezone.
          retval = m_tokenFactory.createYear(new GYear(date.getYear(), date.getTimezone()));
          break;
        }
        case 3078: // datetime
        {
          DateTime dateTime = ((DateTimeToken)t).getDateTimeValue();
          // A datetime gives its year and timezone straight from the datetime value.
          retval = m_tokenFactory.createYear(new GYear(dateTime.getYear(), dateTime.getTimezone()));
          break;
        }
        case 3086: // year
          //this is a subtype of itself
          retval = t;
          break;
        default:
          // Other kinds are serialized and revalidated as GYEAR, so text that is not a valid year
          // fails in the validator. Non-atomic tokens fail the cast to AtomicToken.
          retval = m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(), XMLSchemaType.GYEAR, m_tokenFactory);
      }
      return retval;
    }
}
