package weblogic.xml.query.runtime.numeric;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:abs function for xs:decimal values.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:abs
 *    ($num as xs:decimal?)  as  xs:decimal?
 * </pre>
 *
 * Evaluating
 *   fn:abs ( $arg ) as xs:decimal?
 * returns $arg if the value of $arg is positive or +0; returns negation of $arg
 * if the value of $arg is negative.
 */
public final class DecimalAbs extends NumericFunction
{

    public DecimalAbs(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    protected Token exec(Token token)
    {
        // The token must be a DecimalToken, matching getRequiredType.
        return abs(m_context, ((DecimalToken) token).getDecimalValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DECIMAL;
    }


    /**
     * The static helpers let Abs reuse this logic without an instance.
     */
    public static final DecimalToken abs(Context context, BigDecimal value)
    {
        return context.getTokenFactory().createDecimal(abs(value));
    }

    /**
     * BigDecimal.abs keeps the scale, so -2.50 gives 2.50.
     */
    public static final BigDecimal abs(BigDecimal inValue)
    {
        return inValue.abs();
    }


}
