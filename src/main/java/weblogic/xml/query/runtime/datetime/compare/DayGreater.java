/*
 * Tests whether the left gDay token orders after the right one. The result is true only when
 * compareTo on their gDay values returns a positive number.
 */
package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Day greater-than.
 */
public class DayGreater extends ComparisonIterator {
  /** 
   * Create a Day greater-than relation.
   */
  public DayGreater(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /** Compare. */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    // Both tokens must be DayToken, or a cast fails. No implicit-timezone adjustment is made
    // first, unlike in the Date and DateTime comparisons.
    return
      ((((DayToken) inLeft).getGDayValue()).
       compareTo(((DayToken) inRight).getGDayValue())>0);
  }
}
