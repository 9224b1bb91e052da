package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Date inequality operator.
 */
public class DateNotEqual extends DateComparison {
  /**
   * Create a new Date non-equal iterator.
   */
  public DateNotEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two Date values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  public final boolean compare(Date inLeft, Date inRight) {
    // This is the exact negation of DateEqual for the same adjusted pair, since both test
    // compareTo against zero.
    return(inLeft.compareTo(inRight)!=0);
  }
}
