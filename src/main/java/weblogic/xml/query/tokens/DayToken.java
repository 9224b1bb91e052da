package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.GDay;

/**
 * An atomic value of kind xs:gDay.
 */
public interface DayToken extends AtomicToken {
    /**
     * Returns the GDay value of this token.
     */
    public GDay getGDayValue();
}
