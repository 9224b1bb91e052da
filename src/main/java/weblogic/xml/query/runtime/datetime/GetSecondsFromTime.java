/*
 * Gives the seconds field of a time token as a decimal token, fraction included, through its
 * override of extract from ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import java.math.BigDecimal;

import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>seconds-from-time</code> function.
 */
public class GetSecondsFromTime extends ExtractionIterator {

    public GetSecondsFromTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3092);
    }

    protected Token extract(Token inTok) {
        // The cast throws ClassCastException when the token is not a TimeToken.
        BigDecimal result = ((TimeToken)inTok).getTimeValue().getSecond();
        return m_tokenFactory.createDecimal(result);
    }

}
