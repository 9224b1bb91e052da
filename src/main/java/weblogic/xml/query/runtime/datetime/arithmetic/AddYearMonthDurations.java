package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddYearMonthDurations extends ArithmeticIterator {
    public AddYearMonthDurations(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public final Token operate(Token inLeft, Token inRight) {
	    YearMonthDuration leftValue = ((DurationToken)inLeft).getDurationValue().getYearMonth();
	    YearMonthDuration rightValue = ((DurationToken)inRight).getDurationValue().getYearMonth();
	    
	    // The cast requires add on a year-month duration to return a YearMonthDuration; any other
	    // type would fail here at run time.
	    YearMonthDuration result = (YearMonthDuration)(leftValue.add(rightValue));
	    return m_tokenFactory.createYearMonthDuration(result);
	}
}
