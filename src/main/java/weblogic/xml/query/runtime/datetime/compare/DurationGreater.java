package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Duration greater-than operator.
 */
public class DurationGreater extends ComparisonIterator {
  /**
   * Create a new Duration greater-than iterator.
   */
  public DurationGreater(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two Duration values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    // The whole Duration is compared, not just its day-time part as in DayTimeDurationGreater.
    // Equal durations give false. Both tokens must be DurationTokens.
    Duration left = ((DurationToken)inLeft).getDurationValue();
    Duration right = ((DurationToken)inRight).getDurationValue();
    return(left.compareTo(right)>0);
  }
}
