/*
 * Counts how many whole steps of a duration fit between two date-times and yields that count as a
 * signed integer token. The first sub-iterator supplies the step and the second and third the two
 * date-times, read in the order second, third, first. The range is normalized so the earlier
 * instant comes first and the step is positive, with the sign kept apart. The gap is then walked
 * in doubling strides, falling back to single steps on overshoot.
 */
package weblogic.xml.query.runtime.numeric.ext;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BEATimestampDiff extends FunctionIterator
{
    private static final BigDecimal DECIMALZERO = new BigDecimal(0.0);
    private static final BigInteger INTEGERZERO = new BigInteger("0");
    private static final BigDecimal DECIMALTWO = new BigDecimal(2.0);

    public BEATimestampDiff(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException
  {
    super.init();
  }

  protected final Token fetchNext() throws XQueryException
  {
      if (m_done) {
          return null;
      }
      m_done = true;

      if (m_subIters[0].hasNext() && m_subIters[1].hasNext() && m_subIters[2].hasNext()) {
          Token t = m_subIters[1].next();
          DateTime timestamp1 = ((DateTimeToken)t).getDateTimeValue();
          t = m_subIters[2].next();
          DateTime timestamp2 = ((DateTimeToken)t).getDateTimeValue();
          t = m_subIters[0].next();
          Duration interval = ((DurationToken)t).getDurationValue();
          YearMonthDuration yminterval = interval.getYearMonth();
          DayTimeDuration dtinterval = interval.getDayTime();
          // Swapping puts the earlier date-time first and negates both step parts, so the sign
          // check below turns a reversed range into a negative result.
          if (timestamp1.compareTo(timestamp2) > 0) {
              DateTime temp = timestamp1;
              timestamp1 = timestamp2;
              timestamp2 = temp;
              yminterval = yminterval.negate();
              dtinterval = dtinterval.negate();
          }
          //a duration of P0Y0M0DT0H0M0S is not allowed
          if (yminterval.getIntegerValue().compareTo(INTEGERZERO) == 0 &&
              dtinterval.getDecimalValue().compareTo(DECIMALZERO) == 0) {
              throw new IllegalArgumentException("Cannot have a zero duration in timestampdiff.");
          }
          // A negative part flips the result's sign and negates both parts, so the walk below
          // moves forward from the earlier date-time.
          long negativeRes = 1;
          if (yminterval.getIntegerValue().compareTo(INTEGERZERO) < 0 ||
              dtinterval.getDecimalValue().compareTo(DECIMALZERO) < 0) {
              negativeRes = -1;
              yminterval = yminterval.negate();
              dtinterval = dtinterval.negate();
          }
          DateTime newTimestamp = null;
          // The year-month and day-time parts are added separately, leaving timestamp1 one step
          // past the start, which the first loop pass counts.
          timestamp1 = timestamp1.add(yminterval);
          timestamp1 = timestamp1.add(dtinterval);
          BigDecimal multiplier = DECIMALTWO;
          BigDecimal count = DECIMALZERO;
          // advance in doubling steps, falling back to a single interval on overshoot
          while(timestamp1.compareTo(timestamp2) <= 0) {
              // count gains half the multiplier, which is the number of steps just taken to reach
              // timestamp1. With one-day steps across five days, count becomes 1, then 3 after a
              // two-day jump. It then becomes 4 and 5 as single steps follow, and the loop ends
              // once timestamp1 passes the end.
              count = count.add(multiplier.divide(DECIMALTWO, 7));
              newTimestamp = timestamp1.add(yminterval.multiply(multiplier));
              newTimestamp = newTimestamp.add(dtinterval.multiply(multiplier));
              if (newTimestamp.compareTo(timestamp2) > 0) {
                  timestamp1 = timestamp1.add(yminterval);
                  timestamp1 = timestamp1.add(dtinterval);
                  multiplier = DECIMALTWO;
              } else {
                  timestamp1 = newTimestamp;
                  multiplier = multiplier.multiply(DECIMALTWO);
              }
          }
          // The sign found during normalization is reapplied here, so swapping the two date-times
          // in the example above gives -5 instead of 5.
          return m_context.getTokenFactory().createInteger(negativeRes * count.longValue());
      }
      else {
          return null;
      }
  }
}
