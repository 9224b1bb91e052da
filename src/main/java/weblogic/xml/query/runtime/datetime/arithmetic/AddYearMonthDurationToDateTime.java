package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddYearMonthDurationToDateTime extends ArithmeticIterator {
    public AddYearMonthDurationToDateTime(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    /**
     * Not final, because the operand-swapping subclass overrides it and calls back here with the
     * date-time moved to the left.
     */
    public Token operate(Token inLeft, Token inRight) {
	    DateTime left = ((DateTimeToken)inLeft).getDateTimeValue();
	    // The duration is reduced to its year-month part before the addition, so its day-time part
	    // plays no role.
	    YearMonthDuration right = ((DurationToken)inRight).getDurationValue().getYearMonth();
	    
	    DateTime result = (DateTime)left.add(right);
	    return m_tokenFactory.createDateTime(result);
	}
}
