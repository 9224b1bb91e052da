/*
 * Provides the shared behaviour for binary tokens whose bytes come from a subclass through
 * getBase64Value. On top of those bytes it builds byte-wise equality, a hash that is computed
 * lazily and cached, a BASE64BINARY type that does not depend on the context, and Base64 text
 * output through the Xerces encoder.
 */
package weblogic.xml.query.tokens;

import java.util.Arrays;

import weblogic.apache.xerces.impl.dv.util.Base64;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A container for a non-character datum.
 */
public abstract class BEA_Base64Token
    extends BEA_Token
    implements Base64Token
{
    //##########################################################################
    //##                                 Token                                ##
    //##########################################################################

    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        Base64Token t = (Base64Token) o;
        // Equality is by byte content through Arrays.equals, so two distinct tokens that hold the
        // same bytes are equal.
        return Arrays.equals(getBase64Value(), t.getBase64Value());
    }

    public final short getKind() { return 3075; }

    public abstract byte[] getBase64Value();

    public QNameToken getTypeQName() {
        // A null context is passed, which works because getXQueryType here ignores its argument; a
        // subclass that overrides getXQueryType must therefore accept null.
        return getXQueryType((Context) null).name();
    }

    public XQueryType getXQueryType(Context ctx) {
        return XQueryType.BASE64BINARY;
    }

    public final int hashCode() {
        // Folds the signed bytes as h = 37*h + b: for bytes {1, 2} this gives 37*0+1 = 1 and then
        // 37*1+2 = 39. Zero means "not computed yet", so a value that folds to 0, such as an empty
        // array, is recomputed on every call.
        if (m_hashCode == 0)
            for (int i=0; i<getBase64Value().length; i++)
                m_hashCode = (37 * m_hashCode) + getBase64Value()[i];
        return m_hashCode;
    }

    public final String serialize() {
        // The serialized form is the Base64 encoding of the bytes that getBase64Value returns.
        return new String(Base64.encode(getBase64Value()));
    }

    //##########################################################################
    //##                                Internal                              ##
    //##########################################################################

    private transient int m_hashCode;
}
