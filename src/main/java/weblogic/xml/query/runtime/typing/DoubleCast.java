package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The superclass for all casts to double.
 *
 */
public class DoubleCast extends AbstractCast {
  /**
   * Creates a new <code>DoubleCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public DoubleCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into double
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public Token cast(Token t) throws XQueryException{

    short kind = t.getKind();

    // A token already of the target kind is returned unchanged.
    if(kind == 3080) {
      return t;
    }

    if(kind == 3076){
      // true becomes 1.0 and false becomes 0.0.
      if(((BooleanToken)t).getBooleanValue()) {
        return m_tokenFactory.createDouble(1.0);
      } else {
        return m_tokenFactory.createDouble(0.0);
      }
    }
    // Every other kind, numeric kinds included, goes through its serialized string and is
    // revalidated as a double.
    return m_context.getSimpleXMLValidator().
      validate(
        ((AtomicToken)t).serialize(), 
        XMLSchemaType.DOUBLE,
        m_tokenFactory);
  }
}
