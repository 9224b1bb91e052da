package weblogic.xml.query.tokens;

import weblogic.xml.query.datetime.Date;

/**
 * An atomic value of kind xs:date.
 */
public interface DateToken extends AtomicToken {
    /**
     * Returns the Date value of this token.
     */
    public Date getDateValue();
}
