/*
 * Returns the year of a dateTime token as an integer token; extract, which may throw
 * XQueryException, is the only behaviour added to ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>year-from-dateTime</code> function call.
 */
public class GetYearFromDateTime extends ExtractionIterator {

    public GetYearFromDateTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3078);
    }

    protected Token extract(Token inTok) throws XQueryException {
        DateTime datetime = ((DateTimeToken)inTok).getDateTimeValue();
        // The year passes through longValue, so it is narrowed to a long; the cast throws
        // ClassCastException for tokens that are not DateTimeToken.
        return m_tokenFactory.createInteger(datetime.getYear().longValue());
    }


}
