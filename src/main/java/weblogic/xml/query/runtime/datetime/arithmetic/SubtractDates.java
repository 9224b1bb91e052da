/*
 * Subtracts one date from another and returns the difference as a day-time duration token. operate
 * unwraps both DateTokens, calls Date.subtract with the left date as receiver, and builds the
 * result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractDates extends ArithmeticIterator {

    public
    SubtractDates ( Context inContext, 
                                TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }


    public final Token
	operate ( Token inLeft, Token inRight ) {
	// Both operands must be DateToken instances, or the cast throws ClassCastException.
	Date left  = ((DateToken) inLeft).getDateValue();
	Date right = ((DateToken) inRight).getDateValue();

	// Date.subtract with a Date argument yields a DayTimeDuration, not a Date.
	DayTimeDuration result =
	    left.subtract(right);
	
	return m_tokenFactory.createDayTimeDuration( result );    
    }

}
