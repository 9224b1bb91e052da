/*
 * Computes the remainder of one integer token divided by another and returns it as an integer
 * token.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerMod extends ArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerMod(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {

        // A zero divisor is reported through reportUserError with DIV_BY_ZERO before the remainder
        // is taken.
        long r = ( (IntegerToken) inRight).getIntegerValue();
        if (r == 0) {
            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }

        long left = ((IntegerToken)inLeft).getIntegerValue();
        // Java's remainder takes the sign of the dividend: -7 mod 2 gives -1, and 7 mod -2 gives
        // 1.
        return m_tokenFactory.createInteger(left % r);
    }
}
