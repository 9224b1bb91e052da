package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurationToTime extends ArithmeticIterator {
    public AddDayTimeDurationToTime(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public Token operate(Token inLeft, Token inRight) {
	    Time left = ((TimeToken)inLeft).getTimeValue();
	    DayTimeDuration right = ((DurationToken)inRight).getDurationValue().getDayTime();
	    
	    // Unlike the date and date-time additions, this uses the three-argument add, passing null
	    // second and the time operand's own timezone third, so the result keeps the operand's
	    // timezone context.
	    Time result = (Time)left.add(right, null, left.getTimezone());
	    return m_tokenFactory.createTime(result);
	}
}
