package weblogic.xml.query.runtime.typing;

import java.util.Calendar;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The cast to dateTime.
 *
 */
public final class DateTimeCast extends AbstractCast {
  /**
   * Creates a new <code>DateTimeCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public DateTimeCast(Context inContext, 
                      TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into dateTime
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public final Token cast(Token t)  throws XQueryException{
    switch(t.getKind()){
      case 3078:
        return t;
      case 3077:{
        Date date= ((DateToken)t).getDateValue();
        // The date becomes midnight (0:00:00.0) with no timezone, which is then adjusted to the
        // date's own timezone.
        DateTime dt = 
          new DateTime(
            date.getYear().intValue(),
            date.getMonth(),
            date.getDay(),
            0, 0, 0, 0, null);
        dt = dt.adjustToTimezone(date.getTimezone());
        return m_tokenFactory.createDateTime(dt);
      }
      case 3092:{
        Time time = ((TimeToken)t).getTimeValue();
        // A time has no date part, so the date is taken from the context's current time. The same
        // time therefore gives different results on different days.
        Calendar cal = m_context.getCurrentTime();
        Date date = Convert.toDateTime(cal).getDate();
        DateTime dt = new DateTime(date, time);
        // Normalized after pairing the current date with the time.
        return m_tokenFactory.createDateTime(dt.normalize());
      }

      default:
        // Other kinds are serialized and revalidated against the dateTime lexical form.
        String serialized = ((AtomicToken)t).serialize();
        return m_context.getSimpleXMLValidator().
          validate(
            serialized,
            XMLSchemaType.DATETIME, 
            m_tokenFactory);
    }
  }
}
