package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.GMonth;

/**
 * An atomic value of kind xs:gMonth.
 */
public interface MonthToken extends AtomicToken {
    /**
     * Returns the GMonth value of this token.
     */
    public GMonth getGMonthValue();
}
