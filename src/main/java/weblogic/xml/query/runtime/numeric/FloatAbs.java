package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:abs function for xs:float values.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:abs
 *    ($num as xs:float?)  as  xs:float?
 * </pre>
 *
 * Evaluating
 *   fn:abs ( $arg ) as xs:float?
 * returns $arg if the value of $arg is positive or +0; returns negation of $arg
 * if the value of $arg is negative.
 */
public final class FloatAbs extends NumericFunction
{

    public FloatAbs(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    protected Token exec(Token token)
    {
        // The token must be a FloatToken, matching getRequiredType.
        return abs(m_context, ((FloatToken) token).getFloatValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.FLOAT;
    }

    public static final FloatToken abs(Context context, float value)
    {
        return context.getTokenFactory().createFloat(abs(value));
    }

    public static final float abs(float value)
    {
        // The float overload of Math.abs is used, so there is no widening: -0.0f gives 0.0f and
        // NaN stays NaN.
        return Math.abs(value);
    }


}
