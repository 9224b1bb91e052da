/*
 * Integer less-or-equal test built on ComparisonIterator, which receives the context and the
 * operand iterators unchanged.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerLessEqual extends ComparisonIterator
{
  public IntegerLessEqual(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }
  /**
   * Both arguments must be IntegerToken or the casts throw ClassCastException; equal values pass,
   * so 3 and 3 yield true while 4 and 3 yield false.
   */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    return (((IntegerToken)inLeft).getIntegerValue() <=
            ((IntegerToken)inRight).getIntegerValue());
  }
}
