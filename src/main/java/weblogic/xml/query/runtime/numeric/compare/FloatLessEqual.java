/*
 * Tests whether the left float token is at most the right at float precision, supplying the
 * compare method that the comparison iterator base declares.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implementation of the "le" operator of XQuery on Floats.
 */
public class FloatLessEqual extends ComparisonIterator{
  /**
   * Constructor.
   */
  public FloatLessEqual (Context inContext, TokenIterator[] inSubIters) {
    super (inContext, inSubIters);
  }

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException {

    float left = ((FloatToken)inLeft).getFloatValue();
    float right = ((FloatToken)inRight).getFloatValue();

    // Operands must be FloatToken instances or the casts throw; any NaN gives false, while -0.0f
    // against 0.0f gives true.
    return (left <= right);
  }
}
