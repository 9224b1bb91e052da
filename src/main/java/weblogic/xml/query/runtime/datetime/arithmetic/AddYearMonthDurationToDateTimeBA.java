package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddYearMonthDurationToDateTimeBA extends AddYearMonthDurationToDateTime {
    public AddYearMonthDurationToDateTimeBA(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Swaps the operands of a duration-first expression, then delegates so the parent's casts line
     * up.
     */
    public final Token operate(Token inLeft, Token inRight) {
	    Token temp = inRight;
	    inRight = inLeft;
	    inLeft = temp;
	    
	    return super.operate(inLeft, inRight);
	}
}
