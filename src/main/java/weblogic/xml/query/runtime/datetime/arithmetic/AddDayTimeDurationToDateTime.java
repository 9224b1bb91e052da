package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddDayTimeDurationToDateTime extends ArithmeticIterator {
    public AddDayTimeDurationToDateTime(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public Token operate(Token inLeft, Token inRight) throws XQueryException {
	    DateTime left = ((DateTimeToken)inLeft).getDateTimeValue();
	    DayTimeDuration right = ((DurationToken)inRight).getDurationValue().getDayTime();
	    
	    // The cast requires add on a date-time receiver to return a DateTime; any other type fails
	    // here at run time.
	    DateTime result = (DateTime)left.add(right);
	    return m_tokenFactory.createDateTime(result);
	}
}
