/*
 * Multiplies a day-time duration by a number and returns a day-time duration. operate turns the
 * right-hand token into a BigDecimal according to its kind and reports NaN doubles or floats as
 * user errors. It then hands the factor to the duration's multiply. A swapping subclass covers the
 * number-first order.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.datetime.DayTimeDuration;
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

public class MultiplyDayTimeDuration extends ArithmeticIterator {
    public MultiplyDayTimeDuration(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Not final, because the swapping subclass overrides it and calls back here with the duration
     * moved to the left.
     */
    public Token operate(Token inLeft, Token inRight) throws XQueryException {
	    DayTimeDuration leftValue = ((DurationToken)inLeft).getDurationValue().getDayTime();
	    BigDecimal  rightValue;
	    
	    switch (inRight.getKind()) {
	    // double
	    case 3080: {
		DoubleToken dblTok = ((DoubleToken)inRight);
            if (Double.isNaN(dblTok.getDoubleValue())) reportUserError(XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, dblTok);
		// Converting through Double.toString keeps the shortest decimal that round-trips, so 0.1
		// stays 0.1 instead of its exact binary expansion. The division operators keep that
		// expansion.
		rightValue = new BigDecimal(Double.toString(dblTok.getDoubleValue()));
	    } break;
	    // float
	    case 3082: {
		FloatToken fltTok = ((FloatToken)inRight);
            if (Float.isNaN(fltTok.getFloatValue())) reportUserError(XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, fltTok);
		// Float.toString keeps the float's own short form; widening to double first would give
		// 0.1f as 0.10000000149011612.
		rightValue = new BigDecimal(Float.toString(fltTok.getFloatValue()));
	    } break;
	    // integer
	    case 3089: {
		// An integer factor is widened to double first and then turned into a BigDecimal.
		rightValue = new BigDecimal((double)((IntegerToken)inRight).getIntegerValue());
	    } break;
	    // default catches decimal
	    default: {
		rightValue = ((DecimalToken)inRight).getDecimalValue();
	    } break;
	    }
	    
	    // No zero check here: a factor of zero is passed to multiply like any other value.
	    DayTimeDuration result = (DayTimeDuration)(leftValue.multiply(rightValue));
	    return m_tokenFactory.createDayTimeDuration(result);
	}
}
