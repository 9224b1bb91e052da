/*
 * Base for float tokens. The subclass supplies the primitive value; equality is numeric ==, the
 * hash is the truncated integer part plus 1, and serialize writes the infinities as INF and -INF
 * and other values in Float.toString form.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A precision floating point number of possibly infinite digits.
 */
public abstract class BEA_FloatToken
    extends BEA_Token
    implements FloatToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        FloatToken t = (FloatToken) o;
        // Primitive == treats 0.0f and -0.0f as equal, and both of them hash to 1.
        return getFloatValue() == t.getFloatValue();
    }

    public final short getKind() { return 3082; }

    public abstract float getFloatValue();

    public XQueryType getXQueryType(Context ctx) { return XQueryType.FLOAT; }

    /**
     * The cast truncates toward zero, so 1.9f and 1.1f both hash to 1+1 = 2.
     */
    public final int hashCode() { return (int) getFloatValue() + 1; }

    public final String serialize()
    {
        float f = getFloatValue();
        // Only the two infinities are special-cased, using the INF spellings instead of Java's
        // "Infinity"; every other value goes through Float.toString, for example 1.5.
        if (f == Float.NEGATIVE_INFINITY) return "-INF";
        if (f == Float.POSITIVE_INFINITY) return "INF";
        else return Float.toString(f);
    }
}
