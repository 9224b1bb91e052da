/*
 * Adds two integer tokens and returns the sum as a new integer token from the inherited token
 * factory.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerAdd extends ArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerAdd(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Both operands must be IntegerToken instances or the casts throw; long addition wraps past
     * the long range instead of failing.
     */
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {
        return m_tokenFactory
            .createInteger(((IntegerToken) inLeft).getIntegerValue() +
                           ((IntegerToken) inRight).getIntegerValue());
    }
}
