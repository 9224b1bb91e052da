/*
 * Builds a date token from the date part of a dateTime token, keeping its timezone; extract
 * supplies the per-token conversion to the ExtractionIterator base.
 */
package weblogic.xml.query.runtime.datetime.ext;

import weblogic.xml.query.runtime.datetime.ExtractionIterator;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DateFromDateTime extends ExtractionIterator {
    public DateFromDateTime(Context context, TokenIterator[] subIters) {
        super(context, subIters, (short) 3078);
    }

    /**
     * The cast assumes a dateTime token arrives; any other token type fails here.
     */
    protected Token extract(Token tok) {
        return m_tokenFactory.createDate(
            ((DateTimeToken)tok).getDateTimeValue().getDateWithTimezone());
    }
}
