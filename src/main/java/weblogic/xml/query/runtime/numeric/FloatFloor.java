/*
 * Floors an xs:float operand to the nearest whole value at or below it: exec casts the single
 * token that NumericFunction supplies to FloatToken, and the static helpers do the floor and wrap
 * the result as a new float token.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class FloatFloor extends NumericFunction {

  public FloatFloor(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * Cannot fail.
   */
  protected Token exec(Token token) {
    // The token must already be a FloatToken, or the cast throws ClassCastException.
    return floor(m_context, ((FloatToken)token).getFloatValue());
  }

  protected XQueryType getRequiredType() {
    return XQueryType.FLOAT;
  }

  public final static FloatToken floor(Context context, float value) {
    return context.getTokenFactory().createFloat(floor(value));
  }

  public final static float floor(float value) {
    // The float widens to double exactly, so -1.5f floors to -2.0 and casts back to -2.0f with no
    // loss; NaN and infinities pass through unchanged.
    return (float) Math.floor(value);
  }
}
