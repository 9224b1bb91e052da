/*
 * Extracts the timezone of a dateTime token as a dayTimeDuration token, through its override of
 * extract from ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>timezone-from-dateTime</code> function.
 */
public class GetTimezoneFromDateTime extends ExtractionIterator {

    public GetTimezoneFromDateTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3078);
    }

    protected Token extract(Token inTok) {
        // The cast throws ClassCastException if the token is not a DateTimeToken.
        DateTime datetime = ((DateTimeToken)inTok).getDateTimeValue();
        DayTimeDuration tz = datetime.getTimezone();
        // Null comes back when the value carries no timezone, which keeps that case distinct from
        // an explicit zero offset, such as a dateTime written with Z.
        return (tz == null) ? null : m_tokenFactory.createDayTimeDuration(tz);
    }


}
