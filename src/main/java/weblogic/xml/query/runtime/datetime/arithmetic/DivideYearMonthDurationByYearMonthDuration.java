/*
 * Divides one year-month duration by another and yields a decimal token. operate reads both
 * operands' year-month parts and rejects a zero divisor. It then divides their integer values as
 * BigDecimals.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DivideYearMonthDurationByYearMonthDuration extends ArithmeticIterator {
    protected static final BigInteger TWELVE  = new BigInteger("12");
    
    public DivideYearMonthDurationByYearMonthDuration(Context context, TokenIterator[] subIters) {
	    super(context, subIters);
	}
    
    /**
     * Returns the ratio of two year-month durations as a decimal, computed from their integer
     * values to 18 digits after the point, rounded half up.
     */
    public final Token operate(Token inLeft, Token inRight) throws XQueryException {
	    YearMonthDuration leftValue = ((DurationToken)inLeft).getDurationValue().getYearMonth();
	    YearMonthDuration rightValue = ((DurationToken)inRight).getDurationValue().getYearMonth();
	    
	    // The zero test goes through doubleValue; a non-zero BigInteger never converts to 0.0, so
	    // only an exact zero divisor reports the error.
	    if (rightValue.getIntegerValue().doubleValue() == 0.0)
		reportUserError(XQueryDynamicException.DIV_BY_ZERO);
	    
        BigInteger input	= leftValue.getIntegerValue();
        BigInteger divisor	= rightValue.getIntegerValue();
        // Integer values 18 and 12 give 1.500000000000000000. Values 1 and 3 give
        // 0.333333333333333333, the 18th place rounded half up.
        BigDecimal result	=
          new BigDecimal(input).divide(new BigDecimal(divisor), 18, BigDecimal.ROUND_HALF_UP);
        
        return m_tokenFactory.createDecimal(result);
	}
}
