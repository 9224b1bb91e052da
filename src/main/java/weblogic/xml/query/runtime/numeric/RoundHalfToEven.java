/*
 * Implements round-half-to-even for any numeric operand with an optional precision argument. Each
 * type-specific exec passes the value and the precision from getPrecision to the matching helper.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class RoundHalfToEven extends GenericNumericFunction {

  /**
   * Precision 0 rounds to a whole number.
   */
  private static final int DEFAULT_PRECISION = 0;

  public RoundHalfToEven(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * The precision is read again on every call.
   */
  protected Token exec(DoubleToken token) throws XQueryException {
    return DoubleRoundHalfToEven.round(m_context, token.getDoubleValue(),
                                       getPrecision(m_subIters));
  }

  protected Token exec(FloatToken token) throws XQueryException {
    return FloatRoundHalfToEven.round(m_context, token.getFloatValue(),
                                       getPrecision(m_subIters));
  }

  protected Token exec(DecimalToken  token) throws XQueryException {
    return DecimalRoundHalfToEven.round(m_context, token.getDecimalValue(),
                                        getPrecision(m_subIters));
  }

  /**
   * FloatRoundHalfToEven also calls this method.
   */
  protected static long getPrecision(TokenIterator[] subIters)
    throws XQueryException {
    // A lone argument means no precision was given.
    if (subIters.length == 1)
      return DEFAULT_PRECISION;
    // peekNext reads the precision without consuming it, so the token stays available to later
    // calls.
    Token t = subIters[1].peekNext();
    // The precision token must be an IntegerToken.
    return ((IntegerToken) t).getIntegerValue();
  }

}
