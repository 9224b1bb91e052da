package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Multiply a year month duration by a number token. This is done for 
 * multiplication types where the duration occurs on the right side, but
 * the number on the left.
 *
 * Only simple extension and operand reversal.
 */

public class MultiplyYearMonthDurationBA extends MultiplyYearMonthDuration {

    /**
     * Create a MultiplyYearMonthDurationBA iterator.
     */
    public
    MultiplyYearMonthDurationBA ( Context inContext, 
				    TokenIterator[] inSubIters ) {
	super( inContext, inSubIters );
    }


       /**
        * This method is final so the swap happens exactly once. An expression like 2 * P1Y arrives
        * here as (2, P1Y) and reaches the parent as (P1Y, 2).
        */
       public final Token
        operate ( Token inLeft, Token inRight ) 
            throws XQueryException {
        return super.operate(inRight, inLeft ); // NB swap
    }
}
