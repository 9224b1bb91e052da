/*
 * Base for gDay tokens. The subclass supplies getGDayValue, equality, hashing and the text form
 * all go through that value, and the type is GDAY for any context.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_DayToken extends BEA_Token implements DayToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        DayToken t = (DayToken) o;
        // Compared through the value's equals, so getGDayValue must not return null.
        return getGDayValue().equals(t.getGDayValue());
    }

    public final short getKind() { return 3083; }

    public XQueryType getXQueryType(Context ctx) { return XQueryType.GDAY; }

    /**
     * Follows the value's hash with 1 added, so tokens that are equal share a hash.
     */
    public final int hashCode() { return getGDayValue().hashCode() + 1; }

    /**
     * Overridable, so a subclass can write a different lexical form than the value's toString.
     */
    public String serialize() { return getGDayValue().toString(); }
}
