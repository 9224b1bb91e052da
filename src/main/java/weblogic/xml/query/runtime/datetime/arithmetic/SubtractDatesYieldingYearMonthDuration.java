/*
 * Subtracts one date from another and returns the difference as a year-month duration token.
 * Because the year-month subtraction is done by DateTime, operate first turns each date into a
 * DateTime at midnight, then adjusts each to its own date's timezone, and only then subtracts left
 * minus right. The result is wrapped through the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Converts each date to a dateTime at midnight, adjusted to the
 * date's timezone, before subtraction.
 */
public class SubtractDatesYieldingYearMonthDuration 
    extends ArithmeticIterator {

    public
    SubtractDatesYieldingYearMonthDuration(Context context, 
					   TokenIterator[] subIters ) {
	super( context, subIters );
    }

    
    
    public final Token
	operate ( Token inLeft, Token inRight )
            throws XQueryException {

        // Both operands must be DateToken instances, or the cast throws ClassCastException.
        Date left  = ((DateToken) inLeft).getDateValue();
	Date right = ((DateToken) inRight).getDateValue();

        // Only year, month and day are copied from the date; the time fields are zero and null
        // leaves the new value without a timezone until the next step.
        DateTime lDateTime = new DateTime( left.getYear().intValue(),
                                           left.getMonth(),
                                           left.getDay(),
                                           0,0,0,0,null );
          // adjustToTimezone returns the adjusted value, so it is reassigned; without that the
          // unadjusted midnight would be subtracted.
          lDateTime = lDateTime.adjustToTimezone( left.getTimezone() );

        // Built the same way as the left value so both sides are compared on equal terms.
        DateTime rDateTime = new DateTime( right.getYear().intValue(),
                                           right.getMonth(),
                                           right.getDay(),
                                           0,0,0,0,null );
          rDateTime = rDateTime.adjustToTimezone( right.getTimezone() );


          // The left DateTime is the receiver and the right one the argument, keeping the operand
          // order operate was given.
          YearMonthDuration result =  lDateTime.subtractYieldingYearMonthDuration(rDateTime);

	
	return m_tokenFactory.createYearMonthDuration( result );    
    }

}
