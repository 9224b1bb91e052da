/*
 * Subtracts the right float operand from the left one in single precision and returns the
 * difference as a new float token. Both operands must be FloatToken instances, since operate casts
 * them without checking.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Subtract iteration for floats.
 */
public class FloatSub extends ArithmeticIterator {
    public FloatSub(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {                
        // Operand order matters: left 1f and right 3f give -2f. Subtracting equal infinities gives
        // NaN.
        return    
            m_tokenFactory.
            createFloat(((FloatToken) inLeft).getFloatValue() -
                        ((FloatToken) inRight).getFloatValue());
    }
}
