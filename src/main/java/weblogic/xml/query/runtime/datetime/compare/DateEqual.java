package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Date equality operator.
 */
public class DateEqual extends DateComparison {
  /**
   * Create a new Date equivalence relation iterator.
   */
  public DateEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two Date values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  public final boolean compare(Date inLeft, Date inRight) {
    // Inputs arrive already adjusted by DateComparison when only one side had a timezone. A zero
    // compareTo result means equal.
    return(inLeft.compareTo(inRight)==0);
  }
}
