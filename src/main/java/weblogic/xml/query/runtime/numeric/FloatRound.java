package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class FloatRound extends NumericFunction {

  public FloatRound(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * Cannot fail.
   */
  protected Token exec(Token token) {
    // Cast without a check: the operand must already be a FloatToken, as getRequiredType declares.
    return round(m_context, ((FloatToken)token).getFloatValue());
  }

  protected XQueryType getRequiredType() {
    return XQueryType.FLOAT;
  }

  public final static FloatToken round(Context context, float value) {
    return context.getTokenFactory().createFloat(round(value));
  }

  public final static float round(float value) {
    // Rounded as a double: halves go towards positive infinity (2.5f gives 3, -2.5f gives -2), and
    // NaN, infinities and large values come back unchanged instead of as 0 or the int limit.
    return (float) DoubleRound.round(value);
  }

}
