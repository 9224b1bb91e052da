/*
 * Handles a number written before a day-time duration: operate swaps the two tokens and calls the
 * parent, whose casts expect the duration on the left and the number on the right.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class MultiplyDayTimeDurationBA extends MultiplyDayTimeDuration {
    public MultiplyDayTimeDurationBA(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public final Token operate(Token inLeft, Token inRight) throws XQueryException {
	    Token temp = inRight;
	    inRight = inLeft;
	    inLeft = temp;
	    
	    return super.operate(inLeft, inRight);
	}
}
