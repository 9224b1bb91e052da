/*
 * Turns a duration token into an integer token holding the years field of its year-month part,
 * through its override of extract from ExtractionIterator; the constructor forwards the same short
 * code as the months and day-time seconds extractors.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>years-from-yearMonthDuration </code> function.
 */
public class GetYearsFromYearMonthDuration extends ExtractionIterator {

    public GetYearsFromYearMonthDuration(Context inContext,
                                         TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters, (short) 3081);
    }


    protected Token extract(Token inTok)
    {
        // The day-time part of the duration is not read here, and the years value is narrowed to a
        // long before it is wrapped.
        return m_tokenFactory.createInteger(((DurationToken)inTok)
                                            .getDurationValue()
                                            .getYearMonth()
                                            .getYears()
                                            .longValue());
    }


}
