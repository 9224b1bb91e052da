/*
 * Rounds a numeric value half-up to a given scale and yields a decimal token, or the operand
 * itself when it is of integer kind. fetchNext runs once, guarded by m_done, and yields nothing if
 * either input is empty. Double and float operands are turned into BigDecimal before the single
 * setScale call that rounds every non-integer kind.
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

public class BEARound extends FunctionIterator
{
    public BEARound(Context inContext, TokenIterator[] inSubIters)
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

    if (m_subIters[0].hasNext() && m_subIters[1].hasNext()) {
      // peekNext reads the scale without advancing the second iterator, whereas next consumes the
      // operand from the first.
      Token t = m_subIters[1].peekNext();
      long scale = ((IntegerToken)t).getIntegerValue();
      Token operand = m_subIters[0].next();
      BigDecimal inputVal = null;
      switch(operand.getKind()) {
        case 3079: // decimal
          DecimalToken tok = (DecimalToken)operand;
          inputVal = tok.getDecimalValue();
          break;
        case 3080: // double
          DoubleToken dTok = (DoubleToken)operand;
          // new BigDecimal(double) keeps the exact binary value, so a double written as 2.675 is
          // slightly below it and rounds to 2.67 at scale 2.
          inputVal = new BigDecimal(dTok.getDoubleValue());
          break;
        case 3082: // float
          FloatToken fTok = (FloatToken)operand;
          inputVal = new BigDecimal(fTok.getFloatValue());
          break;
        case 3089: // integer
          return operand;
       default:
          throw new IllegalArgumentException("Unexpected type "+
                                             operand.getXQueryType(m_context) +
                                             " (expected a numeric type)");
      }


      // HALF_UP moves ties away from zero, so 2.5 and -2.5 at scale 0 give 3 and -3. A negative
      // scale rounds left of the point, so 1250 at scale -2 gives 1.3E+3.
      BigDecimal outputVal = inputVal.setScale((int)scale,
                                               BigDecimal.ROUND_HALF_UP);
      return m_context.getTokenFactory().createDecimal(outputVal);
    }
    else {
      return null;
    }
  }
}
