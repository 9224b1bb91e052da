package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Base for boolean tokens. Subclasses supply getBooleanValue, and this class defines equality,
 * hashing, the BOOLEAN type and the text form from that single value.
 */
public abstract class BEA_BooleanToken
    extends BEA_Token
    implements BooleanToken
{
    //##########################################################################
    //##                               Token                                  ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        BooleanToken t = (BooleanToken) o;
        // Any two tokens of this kind that hold the same value are equal, whatever their concrete
        // classes.
        return getBooleanValue() == t.getBooleanValue();
    }

    public final short getKind() { return 3076; }

    public abstract boolean getBooleanValue();

    public XQueryType getXQueryType(Context ctx) { return XQueryType.BOOLEAN; }

    /**
     * Hashes true to 1 and false to 0, which is consistent with equals.
     */
    public final int hashCode() { return getBooleanValue() ? 1 : 0; }

    /**
     * Writes the lexical forms "true" and "false", never "1" or "0".
     */
    public final String serialize() { return getBooleanValue() ? "true" : "false"; }
}
