package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurationToDateBA extends AddDayTimeDurationToDate {
    public AddDayTimeDurationToDateBA(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Swaps the operands so the duration may come first, then reuses the parent's
     * date-plus-duration logic.
     */
    public final Token operate(Token inLeft, Token inRight) {
	    Token temp = inRight;
	    inRight = inLeft;
	    inLeft = temp;
	    
	    return super.operate(inLeft, inRight);
	}
}
