package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * Date comparison operator that can compare Date values.
 */

public abstract class DateComparison extends ComparisonIterator {
	
  /**
   * Create a new Date comparison iterator.
   */
  public DateComparison(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  /**
   * Compare two Date values. <i>Note:</i> Called only
   * when both input TokenIterators are non-null;
   */

  public final boolean compare(Token inLeft, Token inRight)
    throws XQueryException
  {
    Date left = ((DateToken)inLeft).getDateValue();
    Date right = ((DateToken)inRight).getDateValue();
    // adjust to implicit timezone
    if(left.getTimezone()==null) {
      if(right.getTimezone()!=null) {
        // The cast assumes adjustToTimezone returns a Date when called on a Date.
        left = (Date) left.adjustToTimezone(m_context.getTimeZone());
      }
    } else if(right.getTimezone()==null) {
      right = (Date) right.adjustToTimezone(m_context.getTimeZone());
    }                                       
    return(compare(left, right));
  }

  protected abstract boolean compare(Date inLeft, Date inRight);
}
