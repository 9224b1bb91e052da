/*
 * Base for string atomic tokens. The subclass's getStringValue drives equality, hashing (the
 * string's hash plus one) and serialization, which returns the value unchanged.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_StringToken extends BEA_Token
implements StringToken {

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            StringToken t = (StringToken) o;
            return getStringValue().equals(t.getStringValue());
        }
        return false;
    }
    
    public final short getKind() {
        return 3091;
    }

    public abstract String getStringValue();
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.STRING;
    }
    
    public final int hashCode() {
        return getStringValue().hashCode()+1;
    }

    public final String serialize() {
        return getStringValue();
    }
}
