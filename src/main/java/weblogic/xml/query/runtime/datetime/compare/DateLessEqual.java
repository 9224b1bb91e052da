package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Date less-than-or-equal operator.
 */
public class DateLessEqual extends DateComparison {
  /**
   * Create a new Date less-than or equal iterator.
   */
  public DateLessEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two Date values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  public final boolean compare(Date inLeft, Date inRight) {
    // Equal dates give true here, unlike DateLess. Inputs may already be timezone-adjusted by
    // DateComparison.
    return(inLeft.compareTo(inRight)<=0);
  }
}
