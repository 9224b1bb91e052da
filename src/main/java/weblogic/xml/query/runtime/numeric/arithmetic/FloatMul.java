/*
 * Multiplies two operand tokens in single-precision float arithmetic and returns the product as a
 * new float token. Both operands must be FloatToken instances, since operate casts them without
 * checking.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Multiplication iteration for floats.
 */
public class FloatMul extends ArithmeticIterator {
    public FloatMul(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {                
        // The product stays within float range, so Float.MAX_VALUE * 2f overflows to Infinity
        // rather than widening to double. Infinity times zero gives NaN.
        return    
            m_tokenFactory.
            createFloat(((FloatToken) inLeft).getFloatValue() *
                        ((FloatToken) inRight).getFloatValue());
    }
}
