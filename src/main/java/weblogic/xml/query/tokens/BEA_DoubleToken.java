/*
 * Base for double tokens. The subclass supplies the primitive value; this class compares it with
 * ==, hashes its truncated integer part, writes the infinities as INF and -INF, and writes other
 * values in Double.toString form.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A floating point number of possibly arbitrary digits.
 */
public abstract class BEA_DoubleToken
    extends BEA_Token
    implements DoubleToken
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        DoubleToken t = (DoubleToken) o;
        // Primitive comparison treats 0.0 and -0.0 as equal, and both of them hash to 1.
        return getDoubleValue() == t.getDoubleValue() ;
    }

    public final short getKind() { return 3080; }

    public abstract double getDoubleValue();

    public XQueryType getXQueryType(Context ctx) { return XQueryType.DOUBLE; }

    /**
     * The cast truncates toward zero, so 2.7 and 2.2 both hash to 2+1 = 3.
     */
    public final int hashCode() { return (int) getDoubleValue() + 1; }

    public final String serialize()
    {
        double d = getDoubleValue();
        // The infinities use the INF spellings instead of Java's "Infinity"; every other value
        // falls through to Double.toString, for example 1.0E10.
        if (d == Double.NEGATIVE_INFINITY) return "-INF";
        if (d == Double.POSITIVE_INFINITY) return "INF";
        else return Double.toString(d);
    }
}
