/*
 * Base for year-month atomic tokens whose value comes from the subclass's getGYearMonthValue.
 * Equality, hash and serialization all go through that value, and the hash adds one to the value's
 * hash code.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_YearMonthToken extends BEA_Token
implements YearMonthToken {

    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        // Only tokens of the same kind compare by value; a token of any other kind is unequal.
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            YearMonthToken val = (YearMonthToken) obj;
            return getGYearMonthValue().equals(val.getGYearMonthValue());
        }
        return false;
    }
    
    public final short getKind () {
        return 3087;
    }
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.GYEARMONTH;
    }
    
    public final int hashCode () {
        return getGYearMonthValue().hashCode() + 1;
    }

    public String serialize () {
        return getGYearMonthValue().toString();
    }
}
