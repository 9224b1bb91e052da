/*
 * Performs truncating integer division on two integer tokens and returns the quotient as an
 * integer token.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerIDiv extends ArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerIDiv(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {

        // A zero divisor is reported through reportUserError with DIV_BY_ZERO before the long
        // division is reached.
        long r = ( (IntegerToken) inRight).getIntegerValue();
        if (r == 0) {

            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }

        long left = ((IntegerToken)inLeft).getIntegerValue();
         // Java long division rounds toward zero, so 7 idiv 2 gives 3 and -7 idiv 2 gives -3.
         return m_tokenFactory.createInteger(left / r);
    }
}
