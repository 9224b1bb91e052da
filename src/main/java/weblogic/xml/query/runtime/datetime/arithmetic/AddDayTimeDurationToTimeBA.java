package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurationToTimeBA extends AddDayTimeDurationToTime {
    public AddDayTimeDurationToTimeBA(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Swaps so a duration-first expression reaches the parent with the time on the left, as its
     * casts require.
     */
    public final Token operate(Token inLeft, Token inRight) {
	    Token temp = inRight;
	    inRight = inLeft;
	    inLeft = temp;
	    
	    return super.operate(inLeft, inRight);
	}
}
