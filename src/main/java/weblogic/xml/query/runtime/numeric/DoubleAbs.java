package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:abs function for xs:double values.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:abs
 *    ($num as xs:double?)  as  xs:double?
 * </pre>
 *
 * Evaluating
 *   fn:abs ( $arg ) as xs:double?
 * returns $arg if the value of $arg is positive or +0; returns negation of $arg
 * if the value of $arg is negative.
 */
public final class DoubleAbs extends NumericFunction
{

    public DoubleAbs(Context inContext, TokenIterator[] inSubIters)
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
        return abs(m_context, ((DoubleToken) token).getDoubleValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DOUBLE;
    }

    public static final DoubleToken abs(Context context, double value)
    {
        return context.getTokenFactory().createDouble(abs(value));
    }

    public static final double abs(double value)
    {
        // -0.0 gives 0.0, NaN stays NaN and -Infinity gives Infinity.
        return Math.abs(value);
    }


}
