/*
 * Subtracts one dateTime from another and returns the difference as a year-month duration token.
 * operate casts both tokens, hands the subtraction to DateTime with the left operand as receiver,
 * and wraps the result through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SubtractDateTimesYieldingYearMonthDuration 
    extends ArithmeticIterator {

    public
    SubtractDateTimesYieldingYearMonthDuration(Context context, 
					       TokenIterator[] subIters ) {
	super( context, subIters );
    }


    public final Token
	operate ( Token inLeft, Token inRight ) {
	// Both operands must be DateTimeToken instances, or the cast throws ClassCastException.
	DateTime left  = ((DateTimeToken) inLeft).getDateTimeValue();
	DateTime right = ((DateTimeToken) inRight).getDateTimeValue();

	// The left value is the receiver and the right value the argument, keeping the operand order
	// operate was given.
	YearMonthDuration result =
	    left.subtractYieldingYearMonthDuration(right);
	
	return m_tokenFactory.createYearMonthDuration( result );    
    }

}
