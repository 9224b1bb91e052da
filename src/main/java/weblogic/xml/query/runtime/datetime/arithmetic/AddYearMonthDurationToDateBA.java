package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddYearMonthDurationToDateBA extends AddYearMonthDurationToDate {
    public AddYearMonthDurationToDateBA(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Handles the duration-first order by swapping, so the parent still sees the date on the left.
     */
    public final Token operate(Token inLeft, Token inRight) {
	    Token temp = inRight;
	    inRight = inLeft;
	    inLeft = temp;
	    
	    return super.operate(inLeft, inRight);
	}
}
