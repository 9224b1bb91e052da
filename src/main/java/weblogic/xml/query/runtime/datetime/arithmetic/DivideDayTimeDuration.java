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

public class DivideDayTimeDuration extends ArithmeticIterator {
    public DivideDayTimeDuration(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public final Token operate(Token inLeft, Token inRight) throws XQueryException {
	    DayTimeDuration leftValue = ((DurationToken)inLeft).getDurationValue().getDayTime();
	    BigDecimal rightValue;
	    // Each case casts to the token class matching its kind. Any kind not listed falls to the
	    // default and must be a decimal token, or that cast fails.
	    switch (inRight.getKind()) {
	    // double
	    case 3080: {
		DoubleToken dblTok = (DoubleToken)inRight;
		if (Double.isNaN(dblTok.getDoubleValue())) reportUserError(XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, dblTok);
		// new BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes a long
		// expansion rather than 0.1. The multiply operator converts through Double.toString
		// instead.
		rightValue = new BigDecimal(dblTok.getDoubleValue());
	    } break;
	    // float
	    case 3082: {
		FloatToken fltTok = (FloatToken)inRight;
		if (Float.isNaN(fltTok.getFloatValue())) reportUserError(XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, fltTok);
		rightValue = new BigDecimal(fltTok.getFloatValue());
	    } break;
	    // integer
	    case 3089: {
		// An integer operand is widened to double first and then turned into a BigDecimal.
		rightValue = new BigDecimal((double)((IntegerToken)inRight).getIntegerValue());
	    } break;
	    // default catches decimal
	    default: {
		rightValue = ((DecimalToken)inRight).getDecimalValue();
	    } break;
	    }
	    
	    // Runs after conversion, so every kind gets the same zero test. signum ignores scale, so
	    // both 0 and 0.00 count as zero.
	    if (rightValue.signum() == 0)
		reportUserError(XQueryDynamicException.DIV_BY_ZERO);
	    
	    DayTimeDuration result = (DayTimeDuration)(leftValue.divide(rightValue));
	    return m_tokenFactory.createDayTimeDuration(result);
	}
}
