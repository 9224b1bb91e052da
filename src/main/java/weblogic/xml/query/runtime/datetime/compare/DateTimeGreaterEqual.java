package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DateTime greater-than-or-equal operator.
 */
public class DateTimeGreaterEqual extends DateTimeComparison {
  /**
   * Create a new DateTime greater-than or equal iterator.
   */
  public DateTimeGreaterEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DateTime values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  protected boolean compare
    (DateTime inLeft, DateTime inRight)
  {
    // Equal values give true here, unlike DateTimeGreater. Inputs may already be timezone-adjusted
    // by DateTimeComparison.
    return(inLeft.compareTo(inRight)>=0);
  }
}
