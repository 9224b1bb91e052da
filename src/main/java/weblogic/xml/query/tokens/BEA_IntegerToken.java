/*
 * Base for integer atomic tokens backed by a long from the subclass, serialized with
 * Long.toString.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_IntegerToken extends BEA_Token
implements IntegerToken {
    
    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Token) {
            switch (((Token)obj).getKind()) {
                case 3079:
                    // When compared with a DecimalToken-kind token, an integer defers to that
                    // token's own equals, passing itself.
                    return ((DecimalToken) obj).equals(this);
                    
                case 3089:
                    IntegerToken val = (IntegerToken) obj;
                    return this.getIntegerValue() == val.getIntegerValue();
                    
                default:
                    return false;
            }
        }
        return false;
    }
    
    public final short getKind () {
        return 3089;
    }
    
    public abstract long getIntegerValue();
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.INTEGER;
    }
    
    public final int hashCode () {
        // The cast keeps only the low 32 bits, so 4294967301 hashes to 5, the same as 5 does.
        return (int) this.getIntegerValue();
    }
    
    public final String serialize () {
        return Long.toString(getIntegerValue());
    }
}
