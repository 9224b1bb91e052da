package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DateTime equality operator.
 */
public class DateTimeEqual extends DateTimeComparison {
  /**
   * Create a new DateTime equivalence relation iterator.
   */
  public DateTimeEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DateTime values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  protected boolean compare(DateTime inLeft, DateTime inRight) {
    // This method is not final, unlike the Date operators, so a subclass can override it. A zero
    // compareTo result means equal.
    return(inLeft.compareTo(inRight)==0);
  }
}
