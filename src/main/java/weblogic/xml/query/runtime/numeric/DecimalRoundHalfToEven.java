package weblogic.xml.query.runtime.numeric;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:round-half-to-even function.
 * <pre>
 * declare function fn:round-half-to-even
 *    ($arg as numeric?, $precision as xs:integer) as xs:decimal?
 * </pre>
 *
 * ...returns the closest numeric value with the
 * specified number of decimals (int2) to the value of arg1.
 *
 * Semantics
 * <code>
 *   fn:round-half-to-even($arg1, $arg2)
 * </code>
 * return numeric values with precision given by: 1 * 10^(-$arg2) and nearest to
 * $arg1. In the case of equality use the "round half to even" rule, that is, if the
 * fraction is exactly 0.5 and the high-order digit to be rounded down is even
 * then round down; if it is odd then round up.
 *
 * <blockquote>
 * fn:round-half-to-even(3.1,0)<br>
 * 3<br>
 * fn:round-half-to-even(3.5,0)<br>
 * 4<br>
 * fn:round-half-to-even(3.49,0)<br>
 * 3<br>
 * fn:round-half-to-even(2.51,1)<br>
 * 2.5<br>
 * fn:round-half-to-even(2.51,0)<br>
 * 3<br>
 * fn:round-half-to-even(5.456,1)<br>
 * 5.5<br>
 * fn:round-half-to-even(5.856,1)<br>
 * 5.9<br>
 * fn:round-half-to-even(15.15,1)<br>
 * 15.2 <br>
 * fn:round-half-to-even(5.87,1)<br>
 * 5.9 <br>
 * fn:round-half-to-even(5.850,1)<br>
 * 5.8 <br>
 * fn:round-half-to-even(3,1)<br>
 * 3 <br>
 * fn:round-half-to-even(4.25, 1)<br>
 * 4.2 <br>
 * fn:round-half-to-even(4.35, 1)<br>
 * 4.4
 * </blockquote>
 */

public final class DecimalRoundHalfToEven extends NumericFunction
{

    public DecimalRoundHalfToEven(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    protected Token exec(Token token) throws XQueryException
    {
        // The precision comes from the sub-iterators on every call. Only the value comes from the
        // token.
        return round(m_context, ((DecimalToken) token).getDecimalValue(),
                RoundHalfToEven.getPrecision(m_subIters));
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DECIMAL;
    }


    public static final DecimalToken round(Context context,
                                           BigDecimal value)
            throws XQueryException
    {
        return context.getTokenFactory().createDecimal(round(value));
    }

    public static final DecimalToken round(Context context,
                                           BigDecimal value, long precision)
            throws XQueryException
    {
        return context.getTokenFactory().createDecimal(round(value, precision));
    }

    public static final BigDecimal round(BigDecimal value)
            throws XQueryException
    {
        // Precision 0 rounds to a whole number with ties to even, so 2.5 gives 2 and 3.5 gives 4.
        return round(value, 0L);
    }

    /**
     * Used to compute the appropriate rounding of a value.  Please note the
     * arguments are exchanged, for example round (value, precision) here
     * instead of round (precision, value).
     *
     * This function performs the following:
     * 1.  moves the decimal place precision places to the right via
     * movePointRight
     *
     * 2.  Does a RoundHalfToEven algorithm
     *
     * 3.  moves the decimal back precision places to the left via
     * movePointLeft
     *
     */
    public static final BigDecimal round(BigDecimal value, long precision)
            throws XQueryException
    {
        // movePointRight and movePointLeft take an int, so a larger precision is refused here
        // instead of being cast.
        if (precision > (long) Integer.MAX_VALUE)
        {
            throw new IllegalArgumentException(Long.toString(precision));
        }

        // Example with precision 1: 4.25 becomes 42.5, then 42 (even), then 4.2, while 4.35
        // becomes 43.5, then 44, then 4.4. A negative precision works on the left of the point:
        // with -2, 1250 becomes 12.50, then 12, then 1200.
        BigDecimal res = null;

        /** 1. */
        res = value.movePointRight((int) precision);

        /** 2. */
        res = res.setScale(0, BigDecimal.ROUND_HALF_EVEN);

        /** 3. */
        res = res.movePointLeft((int) precision);

        // With a negative precision the scale ends at 0, so the result reads 1200 rather than an
        // exponent form.
        return res;
    }


}
