package weblogic.xml.query.runtime.numeric;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:ceiling function for xs:decimal values.
 *  XQuery formal semantics represented by the following data structure.
 *  <pre>
 *  declare function fn:ceiling
 *     ($num as numeric?)  as  numeric?
 *
 * </pre>
 * Evaluating
 *   fn:ceiling ( $arg ) as numeric?
 * returns the smallest (closest to negative infinity) number with no fractional
 * part that is not less than the value of $arg.
 *
 */
public final class DecimalCeiling extends NumericFunction
{

    public DecimalCeiling(Context inContext, TokenIterator[] inSubIters)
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
        return ceiling(m_context, ((DecimalToken) token).getDecimalValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DECIMAL;
    }


    public static final DecimalToken ceiling(Context context, BigDecimal value)
    {
        return context.getTokenFactory().createDecimal(ceiling(value));
    }

    public static final BigDecimal ceiling(BigDecimal inValue)
    {
        // The result has scale 0. For example, 2.1 gives 3, -2.9 gives -2 and 5.00 gives 5.
        return inValue.setScale(0, BigDecimal.ROUND_CEILING);
    }


}
