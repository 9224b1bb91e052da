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
    // Math.round sends halves towards positive infinity, so 2.5f gives 3 and -2.5f gives -2; its
    // int result is widened back to float.
    return (float) Math.round(value);
  }

}
