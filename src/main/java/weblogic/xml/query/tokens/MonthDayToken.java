package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.GMonthDay;

/**
 * An atomic value of kind xs:gMonthDay.
 */
public interface MonthDayToken extends AtomicToken {
    /**
     * Returns the GMonthDay value of this token.
     */
    public GMonthDay getGMonthDayValue();
}
