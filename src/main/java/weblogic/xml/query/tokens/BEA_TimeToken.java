/*
 * Base for time atomic tokens. Equality, hash (the value's hash plus one) and serialization all
 * derive from the subclass's getTimeValue result.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_TimeToken extends BEA_Token
implements TimeToken {
    
    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        // Tokens of other kinds are never equal to this one, even when they carry a time.
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            TimeToken val = (TimeToken) obj;
            return getTimeValue().equals(val.getTimeValue());
        }
        return false;
    }
    
    public final short getKind () {
        return 3092;
    }
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.TIME;
    }
    
    public final int hashCode () {
        return getTimeValue().hashCode() + 1;
    }

    public String serialize () {
        return getTimeValue().toString();
    }
}
