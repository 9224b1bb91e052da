package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The superclass for all casts to date.
 * 
 *
 */
public class DateCast extends AbstractCast {
  /**
   * Creates a new <code>DateCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public DateCast(Context inContext,
                  TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into date
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public final Token cast(Token t) throws XQueryException{
    switch(t.getKind()){
      // A token already of the target kind is returned unchanged.
      case 3077:
        return t;
      case 3078:
        // Keeps only the date part of the dateTime, together with its timezone.
        return m_tokenFactory.createDate(
          ((DateTimeToken)t).getDateTimeValue().getDateWithTimezone());

      default:
        // Other kinds are serialized and revalidated against the date lexical form.
        return m_context.getSimpleXMLValidator().
          validate( 
            ((AtomicToken)t).serialize(), 
            XMLSchemaType.DATE,
            m_tokenFactory);

      }
  }
}
