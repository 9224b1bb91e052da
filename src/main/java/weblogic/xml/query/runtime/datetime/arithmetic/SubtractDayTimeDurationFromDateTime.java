/*
 * Subtracts a day-time duration from a dateTime and returns a dateTime token. operate unwraps the
 * dateTime, takes only the day-time part of the duration, calls DateTime.subtract, and wraps the
 * result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractDayTimeDurationFromDateTime 
    extends ArithmeticIterator {

    public
    SubtractDayTimeDurationFromDateTime ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }

    
    public final Token
	operate ( Token inLeft, Token inRight ) {
	// The left operand must be a DateTimeToken and the right a DurationToken, or the casts throw
	// ClassCastException.
	DateTime left  = ((DateTimeToken) inLeft).getDateTimeValue();
	// Only the day-time part of the duration is read, so the year-month part takes no part in this
	// subtraction.
	DayTimeDuration right =  ((DurationToken) inRight).getDurationValue().getDayTime();

	DateTime result =
	    left.subtract(right);
	
	return m_tokenFactory.createDateTime( result );    
    }

}
