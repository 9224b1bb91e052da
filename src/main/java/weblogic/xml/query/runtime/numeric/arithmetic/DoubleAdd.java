/*
 * Adds two operand tokens as Java doubles and wraps the sum in a new double token from the token
 * factory. No integer or decimal promotion happens in operate, so both operands must already be
 * DoubleToken instances.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Add iteration for Doubles.
 */
public class DoubleAdd extends ArithmeticIterator {
    public DoubleAdd(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    /**
     * A token of any other class fails the cast with ClassCastException. A NaN operand gives a NaN
     * sum, and overflow gives infinity, e.g. Double.MAX_VALUE + Double.MAX_VALUE.
     */
    public final Token operate(Token inLeft, Token inRight) 
        throws XQueryException {                        
        return 
            m_tokenFactory.
            createDouble(((DoubleToken) inLeft).getDoubleValue() +
                         ((DoubleToken) inRight).getDoubleValue());
    }
}
