/*
 * Subtracts a day-time duration from a date and returns a date token. operate unwraps the date,
 * calls adjustToTimezone on it with a zero duration, takes only the day-time part of the right
 * duration, and subtracts it. When the duration has a positive hour, minute or seconds field, a
 * further 24 hours is subtracted before the token is built.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractDayTimeDurationFromDate extends ArithmeticIterator {

    public
    SubtractDayTimeDurationFromDate ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }

    
    public final Token
	operate ( Token inLeft, Token inRight )
            throws XQueryException {

        // The left operand must be a DateToken and the right a DurationToken, or the casts throw
        // ClassCastException.
        Date left  = ((DateToken) inLeft).getDateValue();

        left.adjustToTimezone(DayTimeDuration.ZERO);    // Drop time-zone knowing it is wrong.

        DayTimeDuration right = ((DurationToken) inRight).getDurationValue().getDayTime();

        // For P1DT2H the hours field is 2, so the check below takes off another 24 hours; for P3D
        // every time field is zero and only this subtraction applies.
        Date result =  left.subtract(right);

        // A duration with a time part moves the result back one more day.
        if ( right.getHours().intValue()>0
        || right.getMinutes().intValue()>0
        || right.getSeconds().intValue()>0
        ) result = result.subtract( new DayTimeDuration(24,0));

	// The result is a date token, so any time of day from the subtraction is not part of the
	// returned type.
	return m_tokenFactory.createDate( result );    
    }

}
