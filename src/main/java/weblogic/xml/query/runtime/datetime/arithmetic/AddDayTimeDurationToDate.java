/*
 * Adds a day-time duration to a date. The left token is read as a date and the right as a
 * duration. Only the duration's day-time part is used. The sum is wrapped as a new date token by
 * the inherited token factory.
 */
package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurationToDate extends ArithmeticIterator {
    public AddDayTimeDurationToDate(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Not final, because the operand-swapping subclass overrides it and then calls back into this
     * method.
     */
    public Token operate(Token inLeft, Token inRight) {
	    Date left = ((DateToken)inLeft).getDateValue();
	    DayTimeDuration right = ((DurationToken)inRight).getDurationValue().getDayTime();
	    
	    Date result = (Date)left.add(right);
	    return m_tokenFactory.createDate(result);
	}
}
