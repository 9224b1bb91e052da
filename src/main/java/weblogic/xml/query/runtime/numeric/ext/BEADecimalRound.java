/*
 * Rounds a decimal to a chosen number of fractional digits, using zero digits when no second
 * argument is passed. exec reads the optional scale from the second sub-iterator and returns
 * integer-kind tokens untouched. Any other token goes to the static round helpers, which build the
 * result through the context's token factory.
 */
package weblogic.xml.query.runtime.numeric.ext;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.numeric.NumericFunction;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BEADecimalRound extends NumericFunction {

  public BEADecimalRound(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException  {
    super.init();
  }

  protected Token exec(Token token) throws XQueryException {
    long scale = 0;
    // The scale is read only when two sub-iterators exist; with one, the value is rounded to a
    // whole number.
    if (m_subIters.length == 2) { // rounding to particular decimal place
      if (!m_subIters[1].hasNext()) {
        return null;
      }
      Token t = m_subIters[1].next();
      scale = ((IntegerToken) t).getIntegerValue();
      if (scale < 0) {
        reportUserError(XQueryDynamicException.FN_BAD_ARG, Long.toString(scale),
                        m_operator.getName().serialize());
      }
    }
    if (token.getKind() == 3089) return token; // integers need no rounding
    // The token is cast to DecimalToken here, so only decimal and integer kinds are expected to
    // reach this point.
    return round(m_context, ((DecimalToken) token).getDecimalValue() , scale);
  }

  protected XQueryType getRequiredType() {
    return XQueryType.DECIMAL;
  }

  public final static DecimalToken round(Context context, BigDecimal value, long precision) {
    return context.getTokenFactory().createDecimal(round(value, precision));
  }

  /**
   * Adds half a unit in the last kept place, then floors. At scale 2, 1.235 becomes 1.240 and then
   * 1.24, while -1.235 becomes -1.230 and then -1.23, so ties move toward positive infinity.
   */
  public final static BigDecimal round(BigDecimal inValue, long precision) {
    int scale = (int)precision;
    BigDecimal add = BigDecimal.valueOf(5, scale+1);
    return inValue.add(add).setScale(scale, BigDecimal.ROUND_FLOOR);
  }

}
