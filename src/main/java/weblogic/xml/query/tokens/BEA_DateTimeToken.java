/*
 * Base for dateTime tokens. Subclasses supply getDateTimeValue, and equality, hashing and the
 * serialized text are all delegated to that value's own equals, hashCode and toString, while the
 * type is always DATETIME.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A container for a comparable instant in time.
 */
public abstract class BEA_DateTimeToken extends BEA_Token
    implements DateTimeToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        DateTimeToken t = (DateTimeToken) o;
        // Delegates to the value's equals, so getDateTimeValue must not return null.
        return getDateTimeValue().equals(t.getDateTimeValue());
    }

    public final short getKind() { return 3078; }

    public XQueryType getXQueryType(Context ctx) { return XQueryType.DATETIME; }

    /**
     * Adds 1 to the value's hash, which keeps hashCode consistent with the delegated equals.
     */
    public final int hashCode() { return getDateTimeValue().hashCode() + 1; }

    /**
     * This method is not final, unlike equals and hashCode, so subclasses may supply their own
     * text form.
     */
    public String serialize() { return getDateTimeValue().toString(); }
}
