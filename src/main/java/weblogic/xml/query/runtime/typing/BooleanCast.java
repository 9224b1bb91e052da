/*
 * Converts a token to xs:boolean by its kind. A boolean comes back as it is, and the four numeric
 * kinds become true or false from their value. Every other kind goes through the context's simple
 * validator as text.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the standard XML boolean cast.
 */
public class BooleanCast extends AbstractCast {
  public BooleanCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  /**
   * Numbers give false for zero and NaN and true otherwise; other kinds are
   * serialized and checked by the xs:boolean lexical rules.
   */
  public Token cast(Token t) throws XQueryException {
    switch(t.getKind()) {
    case 3076: // boolean
      return t;
    case 3079: // decimal
      // signum() ignores scale, so 0.00 and 0 both give false.
      return m_tokenFactory.createBoolean(((DecimalToken) t).getDecimalValue().signum() != 0);
    case 3080: // double
      double d = ((DoubleToken) t).getDoubleValue();
      // NaN != 0 is true, so NaN needs its own test; -0.0 == 0 holds, so negative zero gives false
      // too.
      return m_tokenFactory.createBoolean(d != 0 && !Double.isNaN(d));
    case 3082: // float
      float f = ((FloatToken) t).getFloatValue();
      return m_tokenFactory.createBoolean(f != 0 && !Float.isNaN(f));
    case 3089: // integer
      return m_tokenFactory.createBoolean(((IntegerToken) t).getIntegerValue() != 0);
    default:
      // For example, the string "true" or "1" validates to true, and "yes" fails validation; the
      // token must be atomic to be serialized.
      return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(),
                                                        XMLSchemaType.BOOLEAN, m_tokenFactory);
    }
  }
}
