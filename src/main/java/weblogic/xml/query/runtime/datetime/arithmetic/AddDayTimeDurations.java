package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurations extends ArithmeticIterator {
    public AddDayTimeDurations(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public final Token operate(Token inLeft, Token inRight) {
	    DayTimeDuration leftValue = ((DurationToken)inLeft).getDurationValue().getDayTime();
	    DayTimeDuration rightValue = ((DurationToken)inRight).getDurationValue().getDayTime();
	    
	    // The cast requires add on a day-time duration to yield a DayTimeDuration; a different
	    // return type would fail here at run time.
	    DayTimeDuration result = (DayTimeDuration)(leftValue.add(rightValue));
	    return m_tokenFactory.createDayTimeDuration(result);
	}
}
