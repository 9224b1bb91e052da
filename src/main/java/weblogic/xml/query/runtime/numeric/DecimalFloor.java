package weblogic.xml.query.runtime.numeric;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:floor function for xs:decimal values.
 *  XQuery formal semantics represented by the following data structure.
 *  <pre>
 *  declare function fn:floor
 *     ($num as xs:decimal?)  as  xs:decimal?
 *
 * </pre>
 * Evaluating
 *   fn:floor ( $arg ) as xs:decimal?
 * returns the largest (closest to positive infinity) number with no
 * fractional part that is not greater than the value of $arg.
 */

public final class DecimalFloor extends NumericFunction
{

    public DecimalFloor(Context inContext, TokenIterator[] inSubIters)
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
        return floor(m_context, ((DecimalToken) token).getDecimalValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DECIMAL;
    }

    public static final DecimalToken floor(Context context, BigDecimal value)
    {
        return context.getTokenFactory().createDecimal(floor(value));
    }

    public static final BigDecimal floor(BigDecimal inValue)
    {
        // The result has scale 0. For example, 2.9 gives 2, -2.1 gives -3 and -2.00 gives -2.
        return inValue.setScale(0, BigDecimal.ROUND_FLOOR);
    }


}
