/*
 * Base for URI atomic tokens whose subclass supplies the string value. Equality, hash and
 * serialization all use that value.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_URIToken extends BEA_Token
implements URIToken {

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only tokens of the same kind compare by value; a token of any other kind is unequal.
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            URIToken val = (URIToken) obj;
            return getURIValue().equals(val.getURIValue());
        }
        return false;
    }
    
    public final short getKind() {
        return 3074;
    }

    public abstract String getURIValue();
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.ANYURI;
    }
    
    public final int hashCode() {
        // A null value hashes to 1 instead of failing; otherwise the hash is the string's hash
        // plus one.
        return ( getURIValue() != null ? getURIValue().hashCode() : 0 ) + 1;
    }

    public final String serialize() {
        return getURIValue();
    }
}
