/*
 * Tests two gMonthDay tokens for equality by calling compareTo on their gMonthDay values. The
 * result is true only when compareTo returns zero.
 */
package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * MonthDay equality.
 */
public class MonthDayEqual extends ComparisonIterator {

  /** 
   * Create a MonthDay equivalence relation.
   */
  public MonthDayEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /** Compare. */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    // Both tokens must be MonthDayToken, or a cast fails. Unlike the Date and DateTime
    // comparisons, these values are not first adjusted to the context's implicit timezone.
    return
      ((((MonthDayToken) inLeft).getGMonthDayValue()).
       compareTo(((MonthDayToken) inRight).getGMonthDayValue())==0);
  }
}
