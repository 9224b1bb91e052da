/*
 * Turns a duration token into an integer token holding the months field of its year-month part,
 * through its override of extract from ExtractionIterator; the constructor only forwards the
 * context, the sub-iterators and a fixed short code to that superclass.
 */
package weblogic.xml.query.runtime.datetime;

import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>months-from-yearMonthDuration </code> function.
 */
public class GetMonthsFromYearMonthDuration extends ExtractionIterator {

    public GetMonthsFromYearMonthDuration(Context inContext,
                                         TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters, (short) 3081);
    }


    protected Token extract(Token inTok)
    {
        // The cast throws ClassCastException for any token that is not a DurationToken, and
        // longValue narrows the months to a long before createInteger wraps them.
        return m_tokenFactory.createInteger(((DurationToken)inTok)
                                            .getDurationValue()
                                            .getYearMonth()
                                            .getMonths()
                                            .longValue());
    }

}
