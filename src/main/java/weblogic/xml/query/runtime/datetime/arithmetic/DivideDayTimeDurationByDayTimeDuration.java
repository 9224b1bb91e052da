/*
 * Divides one day-time duration by another and returns their ratio as a plain decimal, not a
 * duration. operate reads each operand's day-time part and takes its decimal value. It rejects a
 * zero divisor, then divides the first decimal value by the second.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DivideDayTimeDurationByDayTimeDuration extends ArithmeticIterator {
    protected static final BigInteger TWELVE  = new BigInteger("12");
    
    public DivideDayTimeDurationByDayTimeDuration(Context context, TokenIterator[] subIters) {
	    super(context, subIters);
	}
    
    /**
     * Final, so no subclass can reorder the operands or skip the zero check before the division.
     */
    public final Token operate(Token inLeft, Token inRight) throws XQueryException {
	    DayTimeDuration leftValue = ((DurationToken)inLeft).getDurationValue().getDayTime();
	    DayTimeDuration rightValue = ((DurationToken)inRight).getDurationValue().getDayTime();
	    
	    // A zero divisor, of any scale, is reported before dividing.
	    if (rightValue.getDecimalValue().signum() == 0)
		reportUserError(XQueryDynamicException.DIV_BY_ZERO);
	    
        BigDecimal input	= leftValue.getDecimalValue();
        BigDecimal divisor	= rightValue.getDecimalValue();
        // The quotient keeps 18 digits after the point, rounded half up. For example, durations
        // with decimal values 90 and 60 give 1.5.
        BigDecimal result	= input.divide(divisor, 18, BigDecimal.ROUND_HALF_UP);
        
        // Returns a decimal token rather than a duration. Decimal values 1 and 3, for instance,
        // yield 0.333333333333333333.
        return m_tokenFactory.createDecimal(result);
	}
}
