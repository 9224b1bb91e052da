/*
 * Base for month-day atomic tokens whose value comes from the subclass's getGMonthDayValue.
 * Equality, hash and serialization all go through that value, and the hash adds one to the value's
 * hash code.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_MonthDayToken extends BEA_Token
implements MonthDayToken {

    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        // Only tokens of the same kind compare by value; a token of any other kind is unequal.
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            MonthDayToken val = (MonthDayToken) obj;
            return getGMonthDayValue().equals(val.getGMonthDayValue());
        }
        return false;
    }
    
    public final short getKind () {
        return 3085;
    }

    public XQueryType getXQueryType(Context context) {
        return XQueryType.GMONTHDAY;
    }
    
    public final int hashCode () {
        return getGMonthDayValue().hashCode() + 1;
    }

    public String serialize () {
        return getGMonthDayValue().toString();
    }
}
