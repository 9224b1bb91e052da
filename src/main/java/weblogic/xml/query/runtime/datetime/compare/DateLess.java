package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Date less-than operator.
 */
public class DateLess extends DateComparison {
  /**
   * Create a new Date less-than iterator.
   */
  public DateLess(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two Date values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */
  public final boolean compare(Date inLeft, Date inRight) {
    // True only for a negative compareTo result, so equal dates give false. Operand order follows
    // the query.
    return(inLeft.compareTo(inRight)<0);
  }
}
