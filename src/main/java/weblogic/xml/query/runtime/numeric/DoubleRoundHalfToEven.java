package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:round-half-to-even function.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:round-half-to-even
 *    ($arg as numeric?, $precision as xs:integer) as xs:double?
 * </pre>
 *
 * Evaluating
 *   fn:round-half-to-even($arg1, $arg2) returns xs:double values with precision
 * given by:
 *
 * <pre>
 *   1 * 10^-$arg2 and nearest to $arg1
 * </pre>
 *
 * If there are two such nearest values, then the one whose last digit is even
 * is returned. If the value of $arg1 is any of NaN
 * (not-a-number), positive or negative infinity,
 * then the result is the same as the value of $arg1.
 */
public final class DoubleRoundHalfToEven extends NumericFunction
{

    public DoubleRoundHalfToEven(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    protected Token exec(Token token) throws XQueryException
    {
        // The precision comes from the sub-iterators on every call.
        return round(m_context, ((DoubleToken) token).getDoubleValue(),
                RoundHalfToEven.getPrecision(m_subIters));
    }

    protected XQueryType getRequiredType()
    {
        return XQueryType.DOUBLE;
    }

    public static final DoubleToken round(Context context, double value)
            throws XQueryException
    {
        return round(context, value, 0L);
    }

    public static final DoubleToken round(Context context,
                                          double value, long precision)
            throws XQueryException
    {
        return context.getTokenFactory().createDouble(round(value, precision));
    }

    public static final double round(double value)
            throws XQueryException
    {
        return round(value, 0L);
    }

    /**
     * Round-half-to-even: scales the value by 10^precision, rounds it to
     * the nearest whole number (ties to even) and scales it back.
     */
    public static final double round(double value, long precision)
            throws XQueryException
    {

        // A negative precision gives a fraction: -2 yields 0.01, so the value is rounded to
        // hundreds.
        double fac = Math.pow(10, precision);

        // The product is binary, so a decimal tie may not land on exactly .5 and can round either
        // way.
        double mul = value * fac;

        // floor does not depend on the rounding mode

        double floor = DoubleFloor.floor(mul);
        // For NaN or an infinity, diff is NaN, so both tests fail and the tie branch runs. It
        // leaves NaN as NaN and an infinity as the same infinity.
        double diff = mul - floor;

        double res = 0.0;
        // Example with precision 0: 3.5 gives floor 3 with diff 0.5, and 3 is odd, so the result
        // is 4. 2.5 gives 2, because 2 is even.
        if (diff > 0.5)
        {
            res = floor + 1.0;
        }
        else if (diff < 0.5)
        {
            res = floor;
        }
        else
        {
            // exactly half: pick the even neighbour
            res = Math.IEEEremainder(floor, 2.0) == 0.0 ? floor : floor + 1.0;
        }
        // Dividing back in binary may leave a result that is not an exact decimal of the requested
        // precision.
        return (res / fac);
    }
}
