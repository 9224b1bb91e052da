package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.GDay;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The superclass for all casts to day.
 * 
 *
 */
public class DayCast extends AbstractCast {
  /**
   * Creates a new <code>DayCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public DayCast(Context inContext, 
                 TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into day
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public final Token cast(Token t) throws XQueryException{
    switch(t.getKind()){
      // A token already of the target kind is returned unchanged.
      case 3083: return t;
      case 3077:{
        Date date = ((DateToken)t).getDateValue();
        // Only the day of month and the timezone are kept; year and month are dropped. A date
        // whose day is 25 becomes a GDay with day 25 and the same timezone.
        return m_tokenFactory.createDay(
          new GDay(date.getDay(), 
                   date.getTimezone()));
      }
      case 3078:{
        DateTime dateTime = ((DateTimeToken)t).getDateTimeValue();
        // Same as the date case: the day of month and timezone survive, while the time of day is
        // dropped.
        return m_tokenFactory.createDay(
          new GDay(dateTime.getDay(), 
                   dateTime.getTimezone()));
      }
      default:
        // Other kinds are serialized and revalidated against the gDay lexical form.
        return m_context.getSimpleXMLValidator().
          validate(
            ((AtomicToken)t).serialize(),
            XMLSchemaType.GDAY, 
            m_tokenFactory);
    }
  }
}
