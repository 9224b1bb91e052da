/*
 * Returns the hour component of a time argument as an integer token; a non-time token fails the
 * cast in extract.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetHoursFromTime extends ExtractionIterator {

    public GetHoursFromTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3092);
    }

    protected Token extract(Token inTok) {
        return m_tokenFactory.createInteger(
            ((TimeToken) inTok).getTimeValue().getHour());
    }
}
