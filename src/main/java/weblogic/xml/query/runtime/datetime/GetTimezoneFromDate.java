/*
 * Pulls the timezone out of a date token and returns it as a dayTimeDuration token, through its
 * override of extract from ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>timezone-from-date</code> function.
 */
public class GetTimezoneFromDate extends ExtractionIterator {

    public GetTimezoneFromDate(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3077);
    }

    protected Token extract(Token inTok) {
        Date date = ((DateToken)inTok).getDateValue();
        DayTimeDuration tz = date.getTimezone();
        // A date with no timezone yields null instead of a token, which keeps it apart from a date
        // at offset zero, whose timezone is still wrapped.
        return (tz == null) ? null : m_tokenFactory.createDayTimeDuration(tz);
    }

}
