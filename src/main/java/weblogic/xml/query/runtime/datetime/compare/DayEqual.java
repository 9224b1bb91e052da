/*
 * Tests two gDay tokens for equality by calling compareTo on their gDay values. The result is true
 * only when compareTo returns zero.
 */
package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Day equality.
 */
public class DayEqual extends ComparisonIterator {

  /** 
   * Create a Day equivalence relation.
   */
  public DayEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /** Compare. */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    // Both tokens must be DayToken, or a cast fails. Unlike the Date and DateTime comparisons,
    // these values are not first adjusted to the context's implicit timezone.
    return
      ((((DayToken) inLeft).getGDayValue()).
       compareTo(((DayToken) inRight).getGDayValue())==0);
  }
}
