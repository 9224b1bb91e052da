/*
 * Subtracts a year-month duration from a date and returns a date token. operate unwraps the date,
 * takes only the year-month part of the duration, calls Date.subtract, and wraps the result
 * through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractYearMonthDurationFromDate 
	extends ArithmeticIterator {

    public
    SubtractYearMonthDurationFromDate ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }

    
    public final Token
	operate ( Token inLeft, Token inRight ) {
	// The left operand must be a DateToken and the right a DurationToken, or the casts throw
	// ClassCastException.
	Date left  = ((DateToken) inLeft).getDateValue();
	// Only the year-month part of the duration is read, so any day-time part takes no part in the
	// subtraction.
	YearMonthDuration right = 
	    ((DurationToken) inRight).getDurationValue().getYearMonth();
	
	Date result =
	    left.subtract(right);
	
	return m_tokenFactory.createDate( result );    
    }

}
