/*
 * Implements floor for any numeric operand. GenericNumericFunction picks the exec overload from
 * the runtime type and sends each case to the matching type-specific floor.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class Floor extends GenericNumericFunction {

  public Floor(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * Cannot fail.
   */
  protected Token exec(DoubleToken token) {
    // A double operand keeps its type, so NaN and infinities remain possible results.
    return DoubleFloor.floor(m_context, token.getDoubleValue());
  }

  protected Token exec(FloatToken  token) {
    return FloatFloor.floor(m_context, token.getFloatValue());
  }

  protected Token exec(DecimalToken  token) {
    // Integers never reach this method, because the inherited integer exec returns the token
    // unchanged.
    return DecimalFloor.floor(m_context, token.getDecimalValue());
  }

}
