/*
 * Implements round for any numeric operand. The base class dispatches on the runtime type to the
 * double, float or decimal rounding helper.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Round extends GenericNumericFunction {

  public Round(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  protected Token exec(DoubleToken token) {
    return DoubleRound.round(m_context, token.getDoubleValue());
  }

  /**
   * Halves are rounded towards positive infinity, so -2.5f gives -2.
   */
  protected Token exec(FloatToken token) {
    return FloatRound.round(m_context, token.getFloatValue());
  }

  /**
   * Integer operands skip rounding entirely, because the inherited integer exec returns the token
   * unchanged.
   */
  protected Token exec(DecimalToken token) {
    return DecimalRound.round(m_context, token.getDecimalValue());
  }
}
