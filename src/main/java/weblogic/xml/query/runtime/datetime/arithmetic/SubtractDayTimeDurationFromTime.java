/*
 * Subtracts a day-time duration from a time of day and returns a time token. operate unwraps the
 * time, takes only the day-time part of the duration, calls Time.subtract with the left time's own
 * timezone, and wraps the result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractDayTimeDurationFromTime 
    extends ArithmeticIterator {

    public
    SubtractDayTimeDurationFromTime ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }

    
    public final Token
	operate ( Token inLeft, Token inRight ) {
	// The left operand must be a TimeToken and the right a DurationToken, or the casts throw
	// ClassCastException.
	Time left  = ((TimeToken) inLeft).getTimeValue();
	DayTimeDuration right = 
	    ((DurationToken) inRight).getDurationValue().getDayTime();

	// The timezone of the left time is passed on, together with a null second argument, so the
	// result is computed relative to that zone.
	Time result =
	    left.subtract(right,null,left.getTimezone());
	
	return m_tokenFactory.createTime( result );    
    }

}
