/*
 * Compares two double tokens with Java's primitive equality, supplying the compare method that the
 * comparison iterator base declares.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implementation of the "eq" operator of XQuery on Doubles.
 */
public class DoubleEqual extends ComparisonIterator{
  /**
   * Constructor.
   */
  public DoubleEqual (Context inContext, TokenIterator[] inSubIters) {
    super (inContext, inSubIters);
  }

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException {

    double left = ((DoubleToken)inLeft).getDoubleValue();
    double right = ((DoubleToken)inRight).getDoubleValue();

    // Primitive == makes NaN unequal to everything, itself included, while 0.0 and -0.0 count as
    // equal; both operands must be DoubleToken instances.
    return (left == right);
  }
}
