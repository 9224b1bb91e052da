/*
 * Base for month atomic tokens whose value comes from the subclass's getGMonthValue. Equality,
 * hash and serialization all derive from that value, and the hash adds one to the value's hash
 * code.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_MonthToken extends BEA_Token
implements MonthToken {

    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        // Tokens of another kind are never equal here, whatever value they hold.
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            MonthToken val = (MonthToken) obj;
            return getGMonthValue().equals(val.getGMonthValue());
        }
        return false;
    }
    
    public final short getKind () {
        return 3084;
    }

    public XQueryType getXQueryType(Context context) {
        return XQueryType.GMONTH;
    }
    
    public final int hashCode () {
        return getGMonthValue().hashCode() + 1;
    }

    public String serialize () {
        return getGMonthValue().toString();
    }
}
