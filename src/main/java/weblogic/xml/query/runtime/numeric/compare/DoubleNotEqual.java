/*
 * Tests two double tokens for inequality with Java's primitive operator, supplying the compare
 * method that the comparison iterator base declares.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implementation of the "ne" operator of XQuery on Doubles.
 */
public class DoubleNotEqual extends ComparisonIterator{
  /**
   * Constructor.
   */
  public DoubleNotEqual (Context inContext, TokenIterator[] inSubIters) {
    super (inContext, inSubIters);
  }

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException {

    double left = ((DoubleToken)inLeft).getDoubleValue();
    double right = ((DoubleToken)inRight).getDoubleValue();

    // Primitive != is true whenever either side is NaN, NaN against itself included, but false for
    // 0.0 against -0.0.
    return (left != right);
  }
}
