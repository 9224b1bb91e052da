package weblogic.xml.query.runtime.datetime.compare;

import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Abstract superclass for comparing time values.
 *
 */
public abstract class TimeComparison extends ComparisonIterator {


  /**
   * Construct a new comparison iterator with the given context and
   * sub iterators.
   *
   * @param inContext the dynamic context to use for this iterator
   * @param inSubIters the subiterators that iterator over the children
   *        of this iterator
   */
  public TimeComparison(Context inContext,
			TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * Final, so every subclass compares only after the timezone alignment below. Only the side
   * lacking a timezone is adjusted; the other side keeps its own value.
   */
  public final boolean compare(Token inLeftTok, Token inRightTok) throws XQueryException {
    Time left = ((TimeToken)inLeftTok).getTimeValue();
    Time right = ((TimeToken)inRightTok).getTimeValue();
    // a value without timezone takes the context's timezone when the other has one
    if (left.getTimezone() == null) {
      if (right.getTimezone() != null) {
	left = left.adjustToTimezone(m_context.getTimeZone());
      }
    } else {
      if (right.getTimezone() == null) {
	right = right.adjustToTimezone(m_context.getTimeZone());
      }
    }
    // When both values have a timezone, or both lack one, neither is adjusted and they are
    // compared as they are.
    return compare(left, right);
  }

  protected abstract boolean compare(Time left, Time right);

}
