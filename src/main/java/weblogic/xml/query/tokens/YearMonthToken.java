package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.GYearMonth;

/**
 * An atomic value of kind xs:gYearMonth.
 */
public interface YearMonthToken extends AtomicToken {
    /**
     * Returns the GYearMonth value of this token.
     */
    public GYearMonth getGYearMonthValue();
}
