package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The superclass for all casts to float.
 *
 */
public class FloatCast extends AbstractCast {
  /**
   * Creates a new <code>FloatCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public FloatCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into float
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public Token cast(Token t) throws XQueryException{
    switch(t.getKind()){
      case 3076:
        // true becomes 1.0 and false becomes 0.0.
        if(((BooleanToken)t).getBooleanValue()) {
          return m_tokenFactory.createFloat(1.0);
        } else {
          return m_tokenFactory.createFloat(0.0);
        }
      case 3080:{
        // The double value is passed on to the factory as is; createFloat decides how it is
        // narrowed.
        double value = ((DoubleToken)t).getDoubleValue();
        return m_tokenFactory.createFloat(value);
      }
      case 3082:
        // A token already of the target kind is returned unchanged.
        return t;

      default:
        // Other kinds are serialized and revalidated against the float lexical form.
        return m_context.getSimpleXMLValidator().
          validate(
            ((AtomicToken)t).serialize(), 
            XMLSchemaType.FLOAT,
            m_tokenFactory);
    }
  }
}
