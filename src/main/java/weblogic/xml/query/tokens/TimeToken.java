package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.Time;

/**
 * An atomic value of kind xs:time.
 */
public interface TimeToken extends AtomicToken {
    /**
     * Returns the Time value of this token.
     */
    public Time getTimeValue();
}
