/*
 * Subtracts the right integer token from the left and returns the difference as a new integer
 * token.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerSub extends ArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerSub(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {

        // The order matters, left minus right, so 3 and 5 give -2; operands must be IntegerToken
        // instances, and long subtraction wraps past the long range.
        return m_tokenFactory.createInteger(
                       ( (IntegerToken) inLeft).getIntegerValue() -
                       ( (IntegerToken) inRight).getIntegerValue());
    }
}
