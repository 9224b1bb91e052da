package weblogic.xml.query.runtime.datetime.arithmetic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AddYearMonthDurationToDate extends ArithmeticIterator {
    public AddYearMonthDurationToDate(Context inContext, TokenIterator[] inSubIters) {super(inContext, inSubIters);}
    
    public Token operate(Token inLeft, Token inRight) {
	    Date left = ((DateToken)inLeft).getDateValue();
	    // Only the year-month part is taken, so any day-time part held by the duration value never
	    // reaches the date.
	    YearMonthDuration right = ((DurationToken)inRight).getDurationValue().getYearMonth();
	    
	    Date result = (Date)left.add(right);
	    return m_tokenFactory.createDate(result);
	}
}
