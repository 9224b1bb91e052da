package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DateTime greater-than operator.
 */
public class DateTimeGreater extends DateTimeComparison {
  /**
   * Create a new DateTime greater-than iterator.
   */
  public DateTimeGreater(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DateTime values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  protected boolean compare(DateTime inLeft, DateTime inRight) {
    // True only for a positive compareTo result, so equal values give false. This method is not
    // final, so a subclass can override it.
    return(inLeft.compareTo(inRight)>0);
  }
}
