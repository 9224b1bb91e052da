/*
 * Returns the minute component of a dateTime argument as an integer token; a non-dateTime token
 * fails the cast in extract.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetMinutesFromDateTime extends ExtractionIterator {

    public GetMinutesFromDateTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3078);
    }

    protected Token extract(Token inTok) {
        return m_tokenFactory.createInteger(
            ((DateTimeToken) inTok).getDateTimeValue().getMinute());
    }
}
