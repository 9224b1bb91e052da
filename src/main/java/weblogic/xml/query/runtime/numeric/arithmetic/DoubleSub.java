/*
 * Subtracts the right double operand from the left one and returns the difference as a new double
 * token. Both operands must be DoubleToken instances, since operate casts them without checking.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Subtract iteration for Doubles.
 */
public class DoubleSub extends ArithmeticIterator {
    public DoubleSub(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }
    public final Token operate(Token inLeft, Token inRight) 
        throws XQueryException {                
        // Operand order matters: left 2.0 and right 5.0 give -3.0. Infinity minus Infinity gives
        // NaN.
        return 
            m_tokenFactory.
            createDouble(((DoubleToken) inLeft).getDoubleValue() -
                         ((DoubleToken) inRight).getDoubleValue());
    }
}
