/*
 * Raises a numeric value to an integer exponent and yields one token of the operand's own kind.
 * fetchNext runs once, guarded by m_done, and reads the exponent from the second sub-iterator
 * before it reads the operand from the first. Decimals use the recursive decimalPow on BigDecimal.
 * Double, float and integer operands go through Math.pow on doubles and are converted back to
 * their own kind.
 */
package weblogic.xml.query.runtime.numeric.ext;

import java.math.BigDecimal;
import java.math.MathContext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BEAPower extends FunctionIterator
{
  public BEAPower(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException
  {
    super.init();
  }

  // exponentiation by squaring
  private BigDecimal decimalPow(BigDecimal dec, long exponent) {
      if (exponent == 0) { return BigDecimal.ONE; }
      BigDecimal res = decimalPow(dec, exponent/2);
      res = res.multiply(res);
      // exponent / 2.0 differs from the truncated exponent / 2 only for odd exponents, which need
      // one extra factor. For negative odd exponents that factor is a division rounded to
      // DECIMAL128. Trace for -3: -3/2 is -1, whose call recurses to 0, gets 1, squares it and
      // divides by d to give 1/d. Back at -3 this squares to 1/d² and divides again to 1/d³. A
      // zero base with a negative exponent makes divide throw ArithmeticException.
      if (exponent / 2.0 != exponent / 2) {
          res = exponent > 0 ? res.multiply(dec) : res.divide(dec, MathContext.DECIMAL128);
      }
      return res;
  }

  protected final Token fetchNext() throws XQueryException
  {
    if (m_done) {
      return null;
    }
    m_done = true;

    // Both iterators are checked before either is consumed, so if one is empty the other is left
    // untouched and the result is empty.
    if (m_subIters[0].hasNext() && m_subIters[1].hasNext()) {
      Token t = m_subIters[1].next();
      long exponent = ((IntegerToken)t).getIntegerValue();
      Token operand = m_subIters[0].next();
      double inputVal = 0;
      double outputVal = 0;
      switch(operand.getKind()) {
        case 3079: // decimal
          DecimalToken tok = (DecimalToken)operand;
          BigDecimal decVal = tok.getDecimalValue();
          return m_context.getTokenFactory().createDecimal(
              exponent == 0 ? BigDecimal.ONE : decimalPow(decVal, exponent));
        case 3080: // double
          DoubleToken dTok = (DoubleToken)operand;
          inputVal = dTok.getDoubleValue();
          outputVal = Math.pow(inputVal, exponent);
          return m_context.getTokenFactory().createDouble((double)outputVal);
        case 3082: // float
          FloatToken fTok = (FloatToken)operand;
          inputVal = fTok.getFloatValue();
          outputVal = Math.pow(inputVal, exponent);
          return m_context.getTokenFactory().createFloat((float)outputVal);
        case 3089: // integer
          IntegerToken iTok = (IntegerToken)operand;
          inputVal = iTok.getIntegerValue();
          outputVal = Math.pow(inputVal, exponent);
          // The long is widened to double, so very large values lose low digits. The cast back
          // drops any fraction toward zero, so 2 to the power -1 gives 0, and out-of-range results
          // saturate at Long.MAX_VALUE or Long.MIN_VALUE.
          return m_context.getTokenFactory().createInteger((long)outputVal);
       default:
          throw new IllegalArgumentException("Unexpected type "+
                                             operand.getXQueryType(m_context) +
                                             " (expected a numeric type)");
      }
    }
    else {
      return null;
    }
  }
}
