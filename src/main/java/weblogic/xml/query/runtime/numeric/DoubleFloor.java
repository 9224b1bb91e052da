package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:floor function for doubles.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:floor
 *    ($num as xs:double?)  as  xs:double?
 * </pre>
 *
 * Evaluating
 *   fn:floor ( $arg ) as xs:double?
 * returns the largest (closest to positive infinity) number with no fractional
 * part that is not greater than the value of $arg.
 */

public final class DoubleFloor extends NumericFunction
{

    public DoubleFloor(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    protected Token exec(Token token)
    {
        // The token must be a DoubleToken, matching getRequiredType.
        return floor(m_context, ((DoubleToken) token).getDoubleValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DOUBLE;
    }

    public static final DoubleToken floor(Context context, double value)
    {
        return context.getTokenFactory().createDouble(floor(value));
    }

    public static final double floor(double value)
    {
        // 2.9 gives 2.0 and -2.1 gives -3.0. NaN, the infinities and signed zeros come back
        // unchanged. DoubleRoundHalfToEven relies on this floor.
        return Math.floor(value);
    }


}
