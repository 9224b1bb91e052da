/*
 * Reads the seconds field of a dateTime token and wraps it as a decimal token, so fractional
 * seconds such as 30.5 keep their fraction; extract overrides the hook from ExtractionIterator.
 */
package weblogic.xml.query.runtime.datetime;

import java.math.BigDecimal;

import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class implements the <code>second-from-dateTime</code> function call.
 */
public class GetSecondsFromDateTime extends ExtractionIterator {

    public GetSecondsFromDateTime(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters, (short) 3078);
    }

    protected Token extract(Token inTok) {
        // A token that is not a DateTimeToken fails this cast.
        BigDecimal result = ((DateTimeToken)inTok).getDateTimeValue()
            .getSecond();
        return m_tokenFactory.createDecimal(result);
    }


}
