/*
 * Maps a duration token to a decimal token holding the seconds of its day-time part, through its
 * override of extract from ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>seconds-from-dayTimeDuration </code> function.
 */
public class GetSecondsFromDayTimeDuration extends ExtractionIterator {

    public GetSecondsFromDayTimeDuration(Context inContext,
                                         TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters, (short) 3081);
    }


    protected Token extract(Token inTok)
    {
        // The seconds go to createDecimal rather than createInteger, unlike the year-month
        // extractors; the cast throws ClassCastException for any token that is not a
        // DurationToken.
        return m_tokenFactory.createDecimal(((DurationToken)inTok)
                                            .getDurationValue()
                                            .getDayTime()
                                            .getSeconds());
    }


}
