package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * DateTime comparison operator that can compare DateTime values.
 */
public abstract class DateTimeComparison extends ComparisonIterator {
  /**
   * Create a new DateTime comparison iterator.
   */
  public DateTimeComparison(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two DateTime values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    DateTime left = ((DateTimeToken)inLeft).getDateTimeValue();
    DateTime right = ((DateTimeToken)inRight).getDateTimeValue();

    // adjust to implicit timezone
    if(left.getTimezone()==null) {
      if(right.getTimezone()!=null) {
        // The cast assumes adjustToTimezone returns a DateTime when called on a DateTime.
        left = (DateTime) left.adjustToTimezone
          (m_context.getTimeZone());
      }
    } else if(right.getTimezone()==null) {
      right = (DateTime) right.adjustToTimezone
          (m_context.getTimeZone());
    }                                       
      
    return(compare(left, right));
  }

  protected abstract boolean compare(DateTime inLeft, DateTime inRight);
}
