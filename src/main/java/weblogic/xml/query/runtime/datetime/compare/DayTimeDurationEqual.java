package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Day-time duration equality operator.
 */
public class DayTimeDurationEqual extends ComparisonIterator {
  /**
   * Create a new day-time duration equivalence relation iterator.
   */
  public DayTimeDurationEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DayTimeDuration values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */

  public final boolean compare(Token inLeft, Token inRight)
  {
    // Only the part returned by getDayTime takes part, and anything else the duration holds is
    // ignored. Both tokens must be DurationTokens or the cast fails.
    DayTimeDuration left = ((DurationToken)inLeft).getDurationValue().getDayTime();
    DayTimeDuration right = ((DurationToken)inRight).getDurationValue().getDayTime();
    return(left.compareTo(right)==0);
  }
}
