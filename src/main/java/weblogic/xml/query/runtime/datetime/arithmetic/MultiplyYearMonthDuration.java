/*
 * Implements multiplication of a year-month duration by a number: operate takes the left token as
 * the duration and the right token as the multiplier, converts the multiplier to a BigDecimal
 * according to its token kind, and returns a new year-month duration token built by the inherited
 * token factory. Float and double multipliers are checked for NaN before conversion and reported
 * as a user error. MultiplyYearMonthDurationBA reuses this operate with its arguments swapped, so
 * both classes depend on the duration-left order used here.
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

/**
 * Multiply a year month duration by a number token
 */
public class MultiplyYearMonthDuration extends ArithmeticIterator {

    /**
     * Create a MultiplyYearMonthDuration iterator.
     * Left operand must be the duration, and Right the number operand
     */
    public
    MultiplyYearMonthDuration ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }


    public Token
	operate ( Token inLeft, Token inRight ) 
	    throws XQueryException {
	
	// The left token must be a DurationToken, and only its year-month part takes part in the
	// product.
	YearMonthDuration	leftValue = 
	    ((DurationToken) inLeft).getDurationValue().getYearMonth();

	BigDecimal rightValue;
	// Each case ends in break, so exactly one branch assigns rightValue before it is used.
	switch( inRight.getKind() ) {
	case 3082: // float
	    FloatToken fltTok  = (FloatToken) inRight;
	    if ( Float.isNaN( fltTok.getFloatValue() ) )
		reportUserError( XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, 
				 fltTok );
	    // new BigDecimal(float) widens to double and keeps the exact binary value, so 1.5f becomes
	    // exactly 1.5 while 0.1f becomes 0.100000001490116119384765625.
	    rightValue = new BigDecimal( fltTok.getFloatValue() );
	    break;
	case 3080: // double
	    DoubleToken dblTok = (DoubleToken) inRight;
	    if ( Double.isNaN( dblTok.getDoubleValue() ) )
		reportUserError( XQueryDynamicException.NAN_FOR_FLOAT_OR_DOUBLE, 
				 dblTok );
	    rightValue = new BigDecimal( dblTok.getDoubleValue() );
	    break;
	case 3089: // integer
	    // The integer value is cast to double first, so 3 becomes the BigDecimal 3.
	    rightValue = 
		new BigDecimal( (double)
				((IntegerToken)inRight).getIntegerValue() );
	    break;
	default:
	    // Any kind not matched above is treated as a decimal token, and a token of another class
	    // here makes the cast throw ClassCastException.
	    rightValue = 
		((DecimalToken)inRight).getDecimalValue(); 
	}

	YearMonthDuration result = 
	    leftValue.multiply(rightValue);

	return m_tokenFactory.createYearMonthDuration( result );    
    }

}
