package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:round for xs:double values.
 *
 * note: halves are rounded toward positive infinity.
 * NaN and infinities are returned unchanged, since java.lang.Math#round
 * returns a long.
 */

public final class DoubleRound extends NumericFunction
{

    public DoubleRound(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected Token exec(Token token)
    {
        return round(m_context, ((DoubleToken) token).getDoubleValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DOUBLE;
    }

    public static final DoubleToken round(Context context, double value)
    {
        return context.getTokenFactory().createDouble(round(value));
    }

    public static final double round(double value)
    {
        // Math.round would turn NaN into 0 and clamp infinities and values beyond the long range,
        // so these values (already integral when finite) are returned before it.
        if (Double.isNaN(value) || Double.isInfinite(value) || Math.abs(value) >= Long.MAX_VALUE)
        {
            return value;
        }
        // Ties go toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

}
