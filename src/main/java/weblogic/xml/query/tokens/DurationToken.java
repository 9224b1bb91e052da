package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.Duration;

/**
 * An atomic value of kind xs:duration (also used for the day-time and year-month durations).
 */
public interface DurationToken extends AtomicToken {
    /**
     * Returns the Duration value of this token.
     */
    public Duration getDurationValue();
}
