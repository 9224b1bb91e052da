package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.GYear;

/**
 * An atomic value of kind xs:gYear.
 */
public interface YearToken extends AtomicToken {
    /**
     * Returns the GYear value of this token.
     */
    public GYear getGYearValue();
}
