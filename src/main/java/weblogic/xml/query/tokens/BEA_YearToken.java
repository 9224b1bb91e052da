/*
 * Gives gYear tokens a fixed kind code and the GYEAR query type, and bases equality, hashing and
 * serialization on the year value that getGYearValue returns.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Base implementation of YearToken.
 */
public abstract class BEA_YearToken extends BEA_Token implements YearToken
{
    public final boolean equals(Object o)
    {
        if (o == this) return true;
        // Only the kind code is tested, so the cast to YearToken holds only if no other token type
        // reports this same kind.
        if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            YearToken t = (YearToken) o;
            return getGYearValue().equals(t.getGYearValue());
        }
        return false;
    }

    public final short getKind()
    {
        return 3086;
    }

    public XQueryType getXQueryType(Context ctx)
    {
        return XQueryType.GYEAR;
    }

    public final int hashCode()
    {
        return getGYearValue().hashCode() + 1;
    }

    public String serialize()
    {
        return getGYearValue().toString();
    }
}
