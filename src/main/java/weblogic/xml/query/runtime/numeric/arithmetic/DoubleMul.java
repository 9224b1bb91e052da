/*
 * Multiplies two operand tokens as Java doubles and returns the product as a new double token from
 * the token factory. Both operands must be DoubleToken instances, since operate casts them without
 * checking their kind.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Multiplication iteration for Doubles.
 */
public class DoubleMul extends ArithmeticIterator {
    public DoubleMul(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    public final Token operate(Token inLeft, Token inRight)
                                                           throws XQueryException {                
        // IEEE sign and special-value rules apply: -2.0 * 0.0 gives -0.0, infinity times zero
        // gives NaN, and Double.MAX_VALUE * 2.0 overflows to Infinity.
        return    
            m_tokenFactory.
            createDouble(((DoubleToken) inLeft).getDoubleValue() *
                         ((DoubleToken) inRight).getDoubleValue());
    }
}
