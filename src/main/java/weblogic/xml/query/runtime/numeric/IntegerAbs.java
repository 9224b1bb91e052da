/*
 * Computes the absolute value of an xs:integer operand and returns it as a new integer token.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class IntegerAbs extends NumericFunction {

  public IntegerAbs(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * Cannot fail.
   */
  protected Token exec(Token token) {
    // The operand must be an IntegerToken, whose value is held as a long.
    return abs(m_context, ((IntegerToken)token).getIntegerValue());
  }

  protected XQueryType getRequiredType() {
    return XQueryType.INTEGER;
  }

  public final static IntegerToken abs(Context context, long value) {
    return context.getTokenFactory().createInteger(abs(value));
  }

  public final static long abs(long value) {
      // For Long.MIN_VALUE, Math.abs returns the same negative value, because its positive
      // counterpart does not fit in a long.
      return Math.abs(value);
  }
}
