/*
 * Negates a single integer token for the unary arithmetic iterator and returns the result as a new
 * integer token.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.UnaryArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerUnaryMinus extends UnaryArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerUnaryMinus(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final Token operate(Token inToken)
        throws XQueryException {

        // Negation multiplies by -1L, so 5 becomes -5 and -5 becomes 5; an operand that is not an
        // IntegerToken makes the cast throw.
        return m_tokenFactory.createInteger(
                       ((IntegerToken) inToken).getIntegerValue() * (-1L));
    }
}
