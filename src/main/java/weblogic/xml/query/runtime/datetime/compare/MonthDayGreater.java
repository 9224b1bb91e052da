/*
 * Tests whether the left gMonthDay token orders after the right one. The result is true only when
 * compareTo on their gMonthDay values returns a positive number.
 */
package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * MonthDay greater-than.
 */
public class MonthDayGreater extends ComparisonIterator {
  /** 
   * Create a MonthDay greater-than relation.
   */
  public MonthDayGreater(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /** Compare. */
  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    // Both tokens must be MonthDayToken, or a cast fails. No implicit-timezone adjustment is made
    // before comparing, unlike in the Date and DateTime comparisons.
    return
      ((((MonthDayToken) inLeft).getGMonthDayValue()).
       compareTo(((MonthDayToken) inRight).getGMonthDayValue())>0);
  }
}
