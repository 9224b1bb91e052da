package weblogic.xml.query.runtime.numeric;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:round function.
 * <pre>
 * declare function fn:round
 *    ($num as numeric?)  as  xs:decimal?
 * </pre>
 *
 * Evaluating
 *   fn:round ( $arg ) as xs:decimal?
 *
 * ...returns the number with no fractional part that is closest to the argument.
 * If there are two such numbers, then the one that is closest to positive
 * infinity is returned.
 * <br>
 * Detailed Semantics:
 * The result of the expression:
 * <code>
 *   fn:round($arg)
 * </code>
 * is the xs:decimal closest to $arg; that is, the number with the smallest
 * difference as calculated by the abs function. Where two xs:decimals are
 * equally close to $arg (for example, 2.5 is closest to both 2 and 3), then the
 * result is the number closest to positive infinity.
 */

public final class DecimalRound extends NumericFunction
{
    /**
     * 0.5 is exact in binary, so building it from a double adds no error.
     */
    private final static BigDecimal m_add = new BigDecimal(0.5);

    public DecimalRound(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    protected Token exec(Token token)
    {
        return round(m_context, ((DecimalToken) token).getDecimalValue());
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DECIMAL;
    }

    public static final DecimalToken round(Context context, BigDecimal value)
    {
        return context.getTokenFactory().createDecimal(round(value));
    }

    public static final BigDecimal round(BigDecimal inValue)
    {
        // Adding one half and then flooring sends ties toward positive infinity. For example, 2.5
        // becomes 3.0 and then 3, -2.5 becomes -2.0 and then -2, and -2.6 becomes -2.1 and then
        // -3.
        return inValue.add(m_add).setScale(0, BigDecimal.ROUND_FLOOR);
    }

}
