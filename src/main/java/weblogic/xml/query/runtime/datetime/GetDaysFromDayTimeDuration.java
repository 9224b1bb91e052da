/*
 * Returns the day count of a duration argument's day-time part as an integer token, converting it
 * to a long; the input must be a DurationToken.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetDaysFromDayTimeDuration extends ExtractionIterator {

    public GetDaysFromDayTimeDuration(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3081);
    }

    protected Token extract(Token inTok) {
        return m_tokenFactory.createInteger(
            ((DurationToken) inTok).getDurationValue().getDayTime().getDays().longValue());
    }
}
