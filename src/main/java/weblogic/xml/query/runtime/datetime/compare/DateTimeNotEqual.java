package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DateTime inequality operator.
 */
public class DateTimeNotEqual extends DateTimeComparison {
  /**
   * Create a new DateTime non-equal iterator.
   */
  public DateTimeNotEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DateTime values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  protected boolean compare(DateTime inLeft, DateTime inRight) {
    // This is the exact negation of DateTimeEqual for the same adjusted pair, since both test
    // compareTo against zero.
    return(inLeft.compareTo(inRight)!=0);
  }
}
