/*
 * Subtracts a year-month duration from a dateTime and returns a dateTime token. operate unwraps
 * the dateTime, takes only the year-month part of the duration, calls DateTime.subtract, and wraps
 * the result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractYearMonthDurationFromDateTime 
    extends ArithmeticIterator {

    public
    SubtractYearMonthDurationFromDateTime ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }

    
    public final Token
	operate ( Token inLeft, Token inRight ) {
	// The left operand must be a DateTimeToken and the right a DurationToken, or the casts throw
	// ClassCastException.
	DateTime left  = ((DateTimeToken) inLeft).getDateTimeValue();
	// Only the year-month part of the duration is read, so any day-time part takes no part in the
	// subtraction.
	YearMonthDuration right =
	    ((DurationToken) inRight).getDurationValue().getYearMonth();

	DateTime result =
	    left.subtract(right);
	
	return m_tokenFactory.createDateTime( result );    
    }

}
