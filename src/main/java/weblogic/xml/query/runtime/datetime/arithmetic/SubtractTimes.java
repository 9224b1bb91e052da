/*
 * Subtracts one time of day from another and returns the difference as a day-time duration token.
 * operate unwraps both TimeTokens, calls Time.subtract with the left time as receiver, and wraps
 * the result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractTimes extends ArithmeticIterator {

    public
    SubtractTimes ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }


    public final Token
	operate ( Token inLeft, Token inRight ) {
	// Both operands must be TimeToken instances, or the cast throws ClassCastException.
	Time left  = ((TimeToken) inLeft).getTimeValue();
	Time right = ((TimeToken) inRight).getTimeValue();

	// Time.subtract with a Time argument yields a DayTimeDuration, which is why the result is a
	// duration token.
	DayTimeDuration result =
	    left.subtract(right);
	
	return m_tokenFactory.createDayTimeDuration( result );    
    }

}
