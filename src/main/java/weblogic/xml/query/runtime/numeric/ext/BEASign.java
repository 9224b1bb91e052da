/*
 * Yields the sign of a numeric value as an integer token holding -1, 0 or 1. fetchNext produces
 * that one token and uses m_done so later calls return null. An empty input also yields null, and
 * a non-numeric kind raises IllegalArgumentException.
 */
package weblogic.xml.query.runtime.numeric.ext;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BEASign extends FunctionIterator
{
    /**
     * compareTo ignores scale, so any zero decimal such as 0.00 compares equal to this constant.
     */
    private static BigDecimal DECIMALZERO = new BigDecimal(0.0);

    public BEASign(Context inContext, TokenIterator[] inSubIters)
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
      // Starts at 0 so that zero inputs, which the double, float and integer branches leave unset,
      // yield 0.
      long retVal = 0;
      switch(operand.getKind()) {
        case 3079: // decimal
          DecimalToken tok = (DecimalToken)operand;
          // BigDecimal.compareTo returns exactly -1, 0 or 1, so its result is already the sign.
          retVal = tok.getDecimalValue().compareTo(DECIMALZERO);
          break;
        case 3080: // double
          DoubleToken dTok = (DoubleToken)operand;
          // NaN fails both comparisons and therefore yields 0, as do positive and negative zero.
          if (dTok.getDoubleValue() < 0) {
              retVal = -1;
          } else if (dTok.getDoubleValue() > 0) {
              retVal = 1;
          }
          break;
        case 3082: // float
          FloatToken fTok = (FloatToken)operand;
          if (fTok.getFloatValue() < 0) {
              retVal = -1;
          } else if (fTok.getFloatValue() > 0) {
              retVal = 1;
          }
          break;
        case 3089: // integer
          IntegerToken iTok = (IntegerToken)operand;
          // Long.MIN_VALUE still yields -1 because only the comparison is used, not negation.
          if (iTok.getIntegerValue() < 0) {
              retVal = -1;
          } else if (iTok.getIntegerValue() > 0) {
              retVal = 1;
          }
          break;
       default:
          throw new IllegalArgumentException("Unexpected type "+
                                             operand.getXQueryType(m_context) +
                                             " (expected a numeric type)");
      }

      return m_context.getTokenFactory().createInteger(retVal);
   } else {
      return null;
    }
  }
}
