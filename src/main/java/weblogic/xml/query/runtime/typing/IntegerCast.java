/*
 * Converts an atomic token to an xs:integer token held as a long. Booleans become 1 or 0. Decimal,
 * double and float values are checked against the long range and then truncated toward zero.
 * Integers pass through, and any other kind is serialized and parsed as an integer by the
 * context's simple validator.
 */
package weblogic.xml.query.runtime.typing;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements the standard XML integer cast.
 *
 */

public class IntegerCast extends AbstractCast {
  /**
   * These are the long bounds as decimals, so an out-of-range decimal is raised as too big before
   * longValue() can wrap it to its low-order 64 bits.
   */
  private final static BigDecimal MAX_DECIMAL = BigDecimal.valueOf(Long.MAX_VALUE);
  private final static BigDecimal MIN_DECIMAL = BigDecimal.valueOf(Long.MIN_VALUE);

  /**
   * Creates a new <code>IntegerCast</code> instance.
   *
   * @param inContext context to run in
   */
  public IntegerCast(Context inContext, TokenFactory inTokenFactory) {
    super(inContext, inTokenFactory);
  }

  public Token cast(Token t) throws XQueryException {
    switch(t.getKind()) {
    case 3076: // boolean
      if (((BooleanToken) t).getBooleanValue())
        return m_tokenFactory.createInteger(1L);
      else
        return m_tokenFactory.createInteger(0L);
    case 3079: // decimal
      BigDecimal dec = ((DecimalToken) t).getDecimalValue();
      if (dec.compareTo(MAX_DECIMAL)>0 ||
          dec.compareTo(MIN_DECIMAL)<0) {
        XQueryDynamicException.INTEGER_VAL_TOO_BIG.raise(dec);
      }
      return m_tokenFactory.createInteger(dec.longValue());

    case 3080: // double
      double d = ((DoubleToken) t).getDoubleValue();
      if (Double.isNaN(d) || Double.isInfinite(d)) {
        XQueryDynamicException.INTEGER_CAST_ERR.raise(Double.toString(d));
      }
      // The literal rounds to the double 2^63 = 9223372036854775808, so 1e19 is raised as too big.
      // A value of exactly 2^63 passes, and the (long) cast clamps it to Long.MAX_VALUE.
      if (d>9223372036854775807.0 || d<-9223372036854775807.0) {
        XQueryDynamicException.INTEGER_VAL_TOO_BIG.raise(Double.toString(d));
      }
      // The narrowing cast truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
      return m_tokenFactory.createInteger((long)d);

    case 3082: // float
      float f = ((FloatToken) t).getFloatValue();
      if (Float.isNaN(f) || Float.isInfinite(f)) {
        XQueryDynamicException.INTEGER_CAST_ERR.raise(Float.toString(f));
      }
      // The float is widened to double for these comparisons, so the same 2^63 bound applies.
      if (f>9223372036854775807.0 || f<-9223372036854775807.0) {
        XQueryDynamicException.INTEGER_VAL_TOO_BIG.raise(Float.toString(f));
      }
      return m_tokenFactory.createInteger((long)f);

    case 3089: // integer
      return t;

    default:
      // Strings and untyped values take the lexical route, where the token's text is parsed as
      // xs:integer. For example, "42" yields an integer token.
      String str = ((AtomicToken)t).serialize();

      return m_context.getSimpleXMLValidator().validate(str, XMLSchemaType.INTEGER,
					m_tokenFactory);
    }
  }
}
