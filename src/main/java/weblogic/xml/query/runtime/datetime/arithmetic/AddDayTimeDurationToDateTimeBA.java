package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurationToDateTimeBA extends AddDayTimeDurationToDateTime {
    public AddDayTimeDurationToDateTimeBA(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Accepts the operands in duration-then-dateTime order. Swapping before delegating keeps the
     * parent's casts matched to their tokens.
     */
    public final Token operate(Token inLeft, Token inRight) throws XQueryException {
	    Token temp = inRight;
	    inRight = inLeft;
	    inLeft = temp;
	    
	    return super.operate(inLeft, inRight);
	}
}
