/*
 * Tests whether the left double token is at least the right using Java's primitive comparison,
 * supplying the compare method that the comparison iterator base declares.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implementation of the "ge" operator of XQuery on Doubles.
 */
public class DoubleGreaterEqual extends ComparisonIterator{
  /**
   * Constructor.
   */
  public DoubleGreaterEqual (Context inContext, TokenIterator[] inSubIters) {
    super (inContext, inSubIters);
  }

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException {

    double left = ((DoubleToken)inLeft).getDoubleValue();
    double right = ((DoubleToken)inRight).getDoubleValue();

    // A NaN on either side gives false, even NaN against itself, while 0.0 against -0.0 gives
    // true.
    return (left >= right);
  }
}
