/*
 * Subtracts one year-month duration from another and returns a year-month duration token. operate
 * takes the year-month part of each DurationToken, calls YearMonthDuration.subtract with the left
 * value as receiver, and wraps the result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractYearMonthDurations extends ArithmeticIterator {

    public
    SubtractYearMonthDurations ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }


    public final Token
	operate ( Token inLeft, Token inRight ) {
	
	// Only the year-month part of each duration is read, so any day-time part is left out of the
	// result.
	YearMonthDuration leftValue = 
	    ((DurationToken) inLeft).getDurationValue().getYearMonth();

	YearMonthDuration rightValue = 
	    ((DurationToken) inRight).getDurationValue().getYearMonth();

	// The left value is the receiver and the right the argument, so the operand order from operate
	// is kept.
	YearMonthDuration result = 
	    leftValue.subtract(rightValue);
	
	return m_tokenFactory.createYearMonthDuration( result );    
    }

}
