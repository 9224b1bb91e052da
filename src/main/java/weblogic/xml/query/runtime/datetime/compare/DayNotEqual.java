/*
 * Tests two gDay tokens for inequality. The result is true whenever compareTo on their gDay values
 * is nonzero, the exact negation of the equality test.
 */
package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Day inequality.
 */
public class DayNotEqual extends ComparisonIterator {
  /** 
   * Create a Day inequality relation.
   */
  public DayNotEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /** Compare. */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    // Both tokens must be DayToken, or a cast fails. The values are compared as stored, with no
    // adjustment to the context's implicit timezone.
    return
      ((((DayToken) inLeft).getGDayValue()).
       compareTo(((DayToken) inRight).getGDayValue())!=0);
  }
}
