/*
 * Divides a year-month duration by a number and returns a year-month duration. The right-hand
 * token becomes a BigDecimal chosen by its kind. NaN doubles or floats and a zero divisor are
 * reported as user errors. The year-month duration's own divide then produces the result.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DivideYearMonthDuration extends ArithmeticIterator {
    public DivideYearMonthDuration(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Final, and the operand order is fixed: the duration must be left and the number right, since
     * both casts assume it.
     */
    public final Token operate(Token inLeft, Token inRight) throws XQueryException {
	    YearMonthDuration leftValue = ((DurationToken)inLeft).getDurationValue().getYearMonth();
	    BigDecimal	rightValue;
	    
	    // Cases cast to the token class for their kind. Anything unlisted is treated as a decimal
	    // and fails the cast if it is not one.
	    switch (inRight.getKind()) {
	    // double
	    case 3080: {
		DoubleToken dblTok = ((DoubleToken)inRight);
            if (Double.isNaN(dblTok.getDoubleValue())) reportUserError(XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, dblTok);
		// The exact binary value of the double is kept, so a factor like 0.1 arrives with many
		// more digits than its printed form.
		rightValue = new BigDecimal(dblTok.getDoubleValue());
	    } break;
	    // float
	    case 3082: {
		FloatToken fltTok = ((FloatToken)inRight);
            if (Float.isNaN(fltTok.getFloatValue())) reportUserError(XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, fltTok);
		rightValue = new BigDecimal(fltTok.getFloatValue());
	    } break;
	    // integer
	    case 3089: {
		// The integer is widened to double before conversion, so it reaches the division through a
		// double value.
		rightValue = new BigDecimal((double)((IntegerToken)inRight).getIntegerValue());
	    } break;
	    // default catches decimal
	    default: {
		rightValue = ((DecimalToken)inRight).getDecimalValue();
	    } break;
	    }
	    
	    // Checked once after every branch so each kind gets the same zero rule; signum treats 0
	    // and 0.0 alike.
	    if (rightValue.signum() == 0)
		reportUserError(XQueryDynamicException.DIV_BY_ZERO);
	    
	    YearMonthDuration result = (YearMonthDuration)(leftValue.divide(rightValue));
	    return m_tokenFactory.createYearMonthDuration(result);
	}
}
