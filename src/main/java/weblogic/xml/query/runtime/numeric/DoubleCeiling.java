package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:ceiling function for xs:double values.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:ceiling
 *    ($num as xs:double?)  as  xs:double?
 * </pre>
 *
 * Evaluating
 *   fn:ceiling ( $arg ) as xs:double?
 * returns the smallest (closest to negative infinity) number with no fractional
 * part that is not less than the value of $arg. Errors and special values are
 * handled as follows.
 *
 * <p> If $arg is zero (positive or negative), then zero is returned.
 *  If $value is a positive number and is smaller than 1, then +0 is returned.
 *  If $value is a negative number and is greater than -1, then -0 is returned.
 *  If $arg is a NaN, positive INFs, or negative INFs, it is returned.
 */
public final class DoubleCeiling extends NumericFunction
{

    public DoubleCeiling(Context inContext, TokenIterator[] inSubIters)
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
        return ceiling(m_context, ((DoubleToken) token).getDoubleValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DOUBLE;
    }


    public static final DoubleToken ceiling(Context context, double value)
    {
        return context.getTokenFactory().createDouble(ceiling(value));
    }

    public static final double ceiling(double value)
    {
        // 2.1 gives 3.0 and -2.9 gives -2.0. -0.5 gives -0.0. NaN, the infinities and both zeros
        // come back unchanged.
        return Math.ceil(value);
    }


}
