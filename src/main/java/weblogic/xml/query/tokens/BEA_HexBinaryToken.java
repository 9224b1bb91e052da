/*
 * Base for hexBinary atomic tokens whose subclasses supply the bytes. Equality compares byte
 * contents, the hash is cached, and serialize writes two uppercase hex digits per byte.
 */
package weblogic.xml.query.tokens;

import java.util.Arrays;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class BEA_HexBinaryToken extends BEA_Token
implements HexBinaryToken {

    public final boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            HexBinaryToken val = (HexBinaryToken) obj;
            return Arrays.equals(getHexBinaryValue(), val.getHexBinaryValue());
        }
        return false;
    }
    
    public final short getKind () {
        return 3088;
    }

    public abstract byte [] getHexBinaryValue();
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.HEXBINARY;
    }
    
    public final int hashCode () {
        // Zero marks the cache as empty, so a value whose hash is zero is recomputed on every
        // call. For example, bytes {1, 2} give 37*0 + 1 = 1, then 37*1 + 2 = 39.
        if(m_hashCode == 0){
            final byte [] array = getHexBinaryValue();
            for(int i = 0; i < array.length; ++i){
                m_hashCode = 37 * m_hashCode + array[i];
            }
        }
        return m_hashCode;
    }
    
    public final String serialize () {
        //convert it to base 16
        final StringBuffer sb = new StringBuffer();
        final byte [] array = getHexBinaryValue();
        for (int i = 0; i < array.length; ++i){
            final int octet = array[i];
            //high four bits first, then the low four bits
            sb.append(m_convert[(octet & 0xF0) >>> 4]);
            sb.append(m_convert[octet & 0xF]);
        }
        return sb.toString();
    }
    
    private static char [] m_convert =
    {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    
    private transient int m_hashCode;
}
