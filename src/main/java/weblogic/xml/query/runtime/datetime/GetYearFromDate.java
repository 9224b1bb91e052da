/*
 * Returns the year of a date token as an integer token, through its override of extract from
 * ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>year-from-date</code> function.
 */
public class GetYearFromDate extends ExtractionIterator {

    public GetYearFromDate(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3077);
    }

    protected Token extract(Token inTok) {
        Date date = ((DateToken)inTok).getDateValue();
        // longValue narrows the year to a long before createInteger wraps it.
        return m_tokenFactory.createInteger(date.getYear().longValue());
    }

}
