/*
 * Subtracts one day-time duration from another and returns a day-time duration token. operate
 * takes the day-time part of each DurationToken, calls DayTimeDuration.subtract with the left
 * value as receiver, and wraps the result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractDayTimeDurations extends ArithmeticIterator {

    public
    SubtractDayTimeDurations ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }


    public final Token
	operate ( Token inLeft, Token inRight ) {
	
	// Only the day-time part of each duration is read, so any year-month part is left out of the
	// result.
	DayTimeDuration leftValue = 
	    ((DurationToken) inLeft).getDurationValue().getDayTime();

	DayTimeDuration rightValue = 
	    ((DurationToken) inRight).getDurationValue().getDayTime();

	// The left value is the receiver and the right the argument, so the operand order from operate
	// is kept.
	DayTimeDuration result = 
	    leftValue.subtract(rightValue);
	
	return m_tokenFactory.createDayTimeDuration( result );    
    }

}
