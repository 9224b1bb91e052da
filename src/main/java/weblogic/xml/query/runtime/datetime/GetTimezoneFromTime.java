/*
 * Extracts the timezone of a time token as a dayTimeDuration token, through its override of
 * extract from ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>timezone-from-time</code> function.
 */
public class GetTimezoneFromTime extends ExtractionIterator {

    public GetTimezoneFromTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3092);
    }

    protected Token extract(Token inTok) {
        Time time = ((TimeToken)inTok).getTimeValue();
        DayTimeDuration tz = time.getTimezone();
        // A time without a timezone gives null, so a missing timezone stays distinct from a zero
        // offset; the TimeToken cast above fails for any other token type.
        return (tz == null) ? null : m_tokenFactory.createDayTimeDuration(tz);
    }

}
