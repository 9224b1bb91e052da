/*
 * Base for untyped atomic tokens backed by a char array and a length from the subclass. Only the
 * first getLength characters count for equality, hash and serialization, so any characters past
 * that length are ignored.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_UntypedAtomicToken extends BEA_Token
implements UntypedAtomicToken {
    
    public boolean equals (Object obj) {
        if (obj == this) {
            return true; 
        }
        if ( obj instanceof Token && ((Token)obj).getKind() == getKind() ) {
            UntypedAtomicToken val = (UntypedAtomicToken) obj;
            // Differing lengths end the check before any character is read. Equal lengths are
            // compared character by character, so "abc" and "abd" of length 3 differ at index 2.
            if (getLength() != val.getLength()) {
                return false;
            }
            final char [] v = val.getUntypedAtomicValue();
            final char [] me = getUntypedAtomicValue();
            for (int i = 0; i < getLength(); i++) {
                if (me[i] != v[i])
                    return false;
            }
            return true;
        }
        return false;
    }
    
    public final short getKind () {
        return 1025;
    }

    public abstract char [] getUntypedAtomicValue ();
    public abstract int getLength();
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.UNTYPEDATOMIC;
    }
    
    public int hashCode () {
        // Same formula as String.hashCode over the first getLength characters: "ab" gives
        // 31*97 + 98 = 3105.
        final char [] data = getUntypedAtomicValue();
        int hashcode = 0;
        for (int i = 0 ; i < getLength() ; i++) {
            hashcode = 31 * hashcode + data[i];
        }
        return hashcode;
    }
     
    public String serialize () {
        // Builds the string from the first getLength characters of the array.
        return new String( getUntypedAtomicValue(), 0, getLength() );
    }
    
}
