/*
 * Multiplies two integer tokens and returns the product as a new integer token from the inherited
 * token factory.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerMul extends ArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerMul(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {

        // Operands must be IntegerToken instances or the casts throw; the long product wraps
        // silently when it exceeds the long range.
        return m_tokenFactory.createInteger(
                       ( (IntegerToken) inLeft).getIntegerValue() *
                       ( (IntegerToken) inRight).getIntegerValue());
    }
}
