package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DayTimeDuration greater-than-or-equal operator.
 */
public class DayTimeDurationGreaterEqual extends ComparisonIterator {
  /**
   * Create a new day-time duration greater-than or equal iterator.
   */
  public DayTimeDurationGreaterEqual(Context inContext,
                                     TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two day-time duration values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */

  public final boolean compare(Token inLeft, Token inRight)
  {
    // Only the part returned by getDayTime is compared, and anything else the duration holds is
    // ignored. Equal day-time parts give true. Both tokens must be DurationTokens.
    DayTimeDuration left = ((DurationToken)inLeft).getDurationValue().getDayTime();
    DayTimeDuration right = ((DurationToken)inRight).getDurationValue().getDayTime();
    return(left.compareTo(right)>=0);
  }
}
