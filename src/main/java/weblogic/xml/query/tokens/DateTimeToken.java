package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.DateTime;

/**
 * An atomic value of kind xs:dateTime.
 */
public interface DateTimeToken extends AtomicToken {
    /**
     * Returns the DateTime value of this token.
     */
    public DateTime getDateTimeValue();
}
