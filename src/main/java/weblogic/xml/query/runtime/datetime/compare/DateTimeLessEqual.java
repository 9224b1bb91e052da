package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DateTime less-than-or-equal operator.
 */
public class DateTimeLessEqual extends DateTimeComparison {
  /**
   * Create a new DateTime less-than or equal iterator.
   */
  public DateTimeLessEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DateTime values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  protected boolean compare(DateTime inLeft, DateTime inRight) {
    // Equal values give true here, unlike DateTimeLess. Inputs may already be timezone-adjusted by
    // DateTimeComparison.
    return(inLeft.compareTo(inRight)<=0);
  }
}
