package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the XQuery fn:abs function.
 *
 * XQuery formal semantics represented by the following data structure.
 *
 * <pre>
 * declare function fn:abs
 *    ($num as numeric?)  as  numeric?
 * </pre>
 *
 * Evaluating
 *   fn:abs ( $arg ) as numeric?
 * returns $arg if the value of $arg is positive or +0; returns negation of $arg
 * if the value of $arg is negative.
 */
public class Abs extends GenericNumericFunction
{


    public Abs(Context inContext, TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected void init() throws XQueryException
    {
        super.init();
    }

    /**
     * Each overload hands off to the helper for its own type, so the result has the same numeric
     * type as the argument.
     */
    protected Token exec(DoubleToken token)
    {
        return DoubleAbs.abs(m_context, token.getDoubleValue());
    }

    protected Token exec(FloatToken token)
    {
        return FloatAbs.abs(m_context, token.getFloatValue());
    }

    protected Token exec(DecimalToken token)
    {
        return DecimalAbs.abs(m_context, token.getDecimalValue());
    }

    protected Token exec(IntegerToken token)
    {
        // Abs has an integer overload, which Ceiling does not.
        return IntegerAbs.abs(m_context, token.getIntegerValue());
    }

}
