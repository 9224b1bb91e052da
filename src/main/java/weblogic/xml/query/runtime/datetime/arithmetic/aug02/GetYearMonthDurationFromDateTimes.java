/*
 * Subtracts one dateTime token from another, producing a year-month duration token. The inherited
 * iterator feeds operand pairs into operate, DateTime performs the subtraction, and the inherited
 * token factory wraps the result.
 */
package weblogic.xml.query.runtime.datetime.arithmetic.aug02;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Subtract two dateTimes, yielding a year-month duration.
 */
public class GetYearMonthDurationFromDateTimes extends ArithmeticIterator {
  public GetYearMonthDurationFromDateTimes
    (Context inContext,
     TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  /**
   * Both operands must be DateTimeToken instances, or the casts throw ClassCastException. The left
   * value is the receiver and the right is the argument, so swapping the operands changes what is
   * subtracted from what.
   */
  public final Token operate(Token inLeft, Token inRight) {
    DateTime left = ((DateTimeToken)inLeft).getDateTimeValue();
    DateTime right = ((DateTimeToken)inRight).getDateTimeValue();
    YearMonthDuration result = left.subtractYieldingYearMonthDuration(right);
    return m_tokenFactory.createYearMonthDuration(result);
  }
}
