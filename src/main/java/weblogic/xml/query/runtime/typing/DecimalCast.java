package weblogic.xml.query.runtime.typing;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * The superclass for all casts to decimal.
 * 
 */
public class DecimalCast extends AbstractCast {
  /**
   * Creates a new <code>DecimalCast</code> instance.
   *
   * @param inContext a <code>Context</code> value
   * @param inTokenFactory a <code>TokenFactory</code> value
   */
  public DecimalCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * The casting operation.
   *
   * @param t the token to cast into decimal
   * @return a <code>Token</code> value representing the result of cast
   * @exception XQueryException if the cast cannot be done.
   */
  public Token cast(Token t) throws XQueryException{

    switch(t.getKind()){
      case 3079:
        return t;
      case 3076:
        // true becomes 1 and false becomes 0.
        if(((BooleanToken)t).getBooleanValue()) {
          return m_tokenFactory.createDecimal(new BigDecimal(1.0));
        } else {
          return m_tokenFactory.createDecimal(new BigDecimal(0.0));
        }
      case 3080:{
        // BigDecimal.valueOf(double) uses the shortest decimal form of the double, so 0.1 stays
        // 0.1; a negative scale is set to 0, so 1e20 has no exponent. NaN or an infinity has no
        // decimal value and is revalidated against the decimal lexical form, which rejects it as
        // a cast error.
        double dbl = ((DoubleToken)t).getDoubleValue();
        if (Double.isNaN(dbl) || Double.isInfinite(dbl)) {
          return m_context.getSimpleXMLValidator().validate(
            ((AtomicToken)t).serialize(), XMLSchemaType.DECIMAL, m_tokenFactory);
        }
        BigDecimal dblVal = 
          BigDecimal.valueOf(dbl);
        if (dblVal.scale() < 0) {
          dblVal = dblVal.setScale(0);
        }
        return m_tokenFactory.createDecimal(dblVal);

      }
      case 3082:{
        BigDecimal floatVal = 
          new BigDecimal(((FloatToken)t).getFloatValue());
        return m_tokenFactory.createDecimal(floatVal);
      }
      case 3089:
        return m_tokenFactory.createDecimal((IntegerToken)t);

      default:
        // Other kinds are serialized and revalidated against the decimal lexical form.
        return m_context.getSimpleXMLValidator().validate(
          ((AtomicToken)t).serialize(),
          XMLSchemaType.DECIMAL, 
          m_tokenFactory);
    }
  }
}
