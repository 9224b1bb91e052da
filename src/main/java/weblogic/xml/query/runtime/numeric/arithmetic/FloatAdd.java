/*
 * Adds two operand tokens in single-precision float arithmetic and wraps the sum in a new float
 * token from the token factory. Both operands must already be FloatToken instances, since operate
 * casts them without checking.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Add iteration for floats.
 */
public class FloatAdd extends ArithmeticIterator {
    public FloatAdd(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    public final Token operate(Token inLeft, Token inRight)
                                                           throws XQueryException {                
        // The sum is computed as a float and is not widened to double, so precision is lost above
        // 2^24. For example, 16777216f + 1f gives 16777216f.
        return    
            m_tokenFactory.
            createFloat(((FloatToken) inLeft).getFloatValue() +
                        ((FloatToken) inRight).getFloatValue());
    }
}
