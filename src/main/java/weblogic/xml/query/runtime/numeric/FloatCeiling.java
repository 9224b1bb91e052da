package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:ceiling function for xs:float values.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:ceiling
 *    ($num as xs:float?)  as  xs:float?
 * </pre>
 *
 * Evaluating
 *   fn:ceiling ( $arg ) as xs:float?
 * returns the smallest (closest to negative infinity) number with no fractional
 * part that is not less than the value of $arg.
 */
public final class FloatCeiling extends NumericFunction
{

    public FloatCeiling(Context inContext, TokenIterator[] inSubIters)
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
        return ceiling(m_context, ((FloatToken) token).getFloatValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.FLOAT;
    }


    public static final FloatToken ceiling(Context context, float value)
    {
        return context.getTokenFactory().createFloat(ceiling(value));
    }

    public static final float ceiling(float value)
    {
        // Widening to double is exact, and the ceiling of a float always fits back in a float. For
        // example, 1.5f gives 2.0f and -0.5f gives -0.0f.
        return (float) Math.ceil(value);
    }


}
