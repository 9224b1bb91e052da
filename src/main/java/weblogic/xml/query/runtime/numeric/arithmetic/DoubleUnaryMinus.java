/*
 * Negates the double value of a single operand token and returns it as a new double token. The
 * operand must be a DoubleToken, since operate casts it without checking.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.UnaryArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Unary minus.
 */
public class DoubleUnaryMinus extends UnaryArithmeticIterator {
    public DoubleUnaryMinus(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }
    public final Token operate(Token inToken)
        throws XQueryException {
        
        // Multiplying by -1.0 flips the sign of every value: 3.5 becomes -3.5, 0.0 becomes -0.0
        // and Infinity becomes -Infinity, while NaN stays NaN.
        return m_tokenFactory.
            createDouble(((DoubleToken) inToken).getDoubleValue() * (-1.0));
    }
}
