/*
 * Integer greater-than test built on ComparisonIterator, which receives the context and the
 * operand iterators unchanged.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerGreater extends ComparisonIterator
{
  public IntegerGreater(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }
  /**
   * Both arguments must be IntegerToken or the casts throw ClassCastException; the left value must
   * be strictly larger, so 5 and 3 yield true while 3 and 3 yield false.
   */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    return (((IntegerToken)inLeft).getIntegerValue() >
            ((IntegerToken)inRight).getIntegerValue());
  }
}
