package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:ceiling function.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:ceiling
 *    ($num as numeric?)  as  numeric?
 * </pre>
 *
 * Evaluating
 *   fn:ceiling ( $arg ) as numeric?
 * returns the smallest (closest to negative infinity) number with no fractional
 * part that is not less than the value of $arg. Errors and special values are
 * handled as follows.
 *
 * <p> If $arg is zero (positive or negative), then zero is returned.
 *  If $value is a positive number and is smaller than 1, then +0 is returned.
 *  If $value is a negative number and is greater than -1, then -0 is returned.
 *  If $arg is a NaN, positive INFs, or negative INFs, it is returned.
 */
public class Ceiling extends GenericNumericFunction {


    public Ceiling(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    /**
     * Only double, float and decimal have overloads here. Unlike Abs, there is no IntegerToken
     * overload.
     */
    protected Token exec(DoubleToken token)
    {
        // Math.ceil keeps NaN, the infinities and the sign of zero. -0.5 gives -0.0.
        return DoubleCeiling.ceiling(m_context, token.getDoubleValue());
    }

    protected Token exec(FloatToken token)
    {
        return FloatCeiling.ceiling(m_context, token.getFloatValue());
    }

    protected Token exec(DecimalToken token)
    {
        // Scale 0 with ceiling rounding: 2.1 gives 3 and -2.9 gives -2.
        return DecimalCeiling.ceiling(m_context, token.getDecimalValue());
    }
}
