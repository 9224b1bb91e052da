/*
 * Base for duration tokens. The subclass supplies getDurationValue, equality, hashing and text all
 * go through that value's own methods, and the type is DURATION whatever the context.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A container for a comparable time duration with Gregorian semantics.
 */
public abstract class BEA_DurationToken
    extends BEA_Token
    implements DurationToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        DurationToken t = (DurationToken) o;
        // Delegates to the duration value's equals, so the value must be non-null.
        return getDurationValue().equals(t.getDurationValue());
    }

    public final short getKind() { return 3081; }

    public XQueryType getXQueryType(Context ctx) { return XQueryType.DURATION; }

    /**
     * The value's hash plus 1, which stays consistent with the delegated equals.
     */
    public final int hashCode() { return getDurationValue().hashCode() + 1; }

    /**
     * Not final, so a subclass may write its own lexical form instead of the value's toString.
     */
    public String serialize() { return getDurationValue().toString(); }
}
