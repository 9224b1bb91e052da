/*
 * Takes the square root of one numeric value and always yields a double token. Every supported
 * kind is first widened to a double, and then Math.sqrt is applied. fetchNext runs once, guarded
 * by m_done, and an empty input yields null.
 */
package weblogic.xml.query.runtime.numeric.ext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BEASqrt extends FunctionIterator
{
    public BEASqrt(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException
  {
    super.init();
  }

  protected final Token fetchNext() throws XQueryException
  {
    if (m_done) {
      return null;
    }
    m_done = true;

    if (m_subIters[0].hasNext()) {
      Token operand = m_subIters[0].next();
      double inputVal = 0;
      switch(operand.getKind()) {
        case 3079: // decimal
          DecimalToken tok = (DecimalToken)operand;
          // doubleValue keeps only about 16 significant digits, so a decimal with more digits
          // loses the rest before the root is taken.
          inputVal = tok.getDecimalValue().doubleValue();
          break;
        case 3080: // double
          DoubleToken dTok = (DoubleToken)operand;
          inputVal = dTok.getDoubleValue();
          break;
        case 3082: // float
          FloatToken fTok = (FloatToken)operand;
          inputVal = fTok.getFloatValue();
          break;
        case 3089: // integer
          IntegerToken iTok = (IntegerToken)operand;
          // Longs beyond 2 to the power 53 are not all representable as doubles, so such integers
          // are rounded on widening.
          inputVal = iTok.getIntegerValue();
          break;
       default:
          throw new IllegalArgumentException("Unexpected type "+
                                             operand.getXQueryType(m_context) +
                                             " (expected a numeric type)");
      }

      // Math.sqrt gives NaN for negative inputs, so -4 yields NaN rather than an error, while 16
      // of integer kind yields 4.0.
      return m_context.getTokenFactory().createDouble(Math.sqrt(inputVal));
   } else {
      return null;
    }
  }
}
