package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Base for date tokens whose value comes from the subclass's getDateValue. Equality, hashing and
 * text all delegate to that value, and the type is DATE whatever the context.
 */
public abstract class BEA_DateToken extends BEA_Token implements DateToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        DateToken t = (DateToken) o;
        // The value's own equals decides, so a null date value throws here.
        return getDateValue().equals(t.getDateValue());
    }

    public final short getKind() { return 3077; }

    public XQueryType getXQueryType(Context ctx) { return XQueryType.DATE; }

    /**
     * The value's hash plus 1, consistent with the delegated equals.
     */
    public final int hashCode() { return getDateValue().hashCode() + 1; }

    /**
     * Left overridable so that a subclass can choose its own lexical form.
     */
    public String serialize() { return getDateValue().toString(); }
}
