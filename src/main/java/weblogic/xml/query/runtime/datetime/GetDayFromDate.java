/*
 * Returns the day component of a date argument as an integer token; a non-date token fails the
 * cast in extract.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetDayFromDate extends ExtractionIterator {

    public GetDayFromDate(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3077);
    }

    protected Token extract(Token inTok) {
        return m_tokenFactory.createInteger(
            ((DateToken) inTok).getDateValue().getDay());
    }
}
