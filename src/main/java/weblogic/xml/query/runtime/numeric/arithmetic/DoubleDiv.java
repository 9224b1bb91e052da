package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Div iteration for Doubles.
 */
public class DoubleDiv extends ArithmeticIterator {
    public DoubleDiv(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }
        
    /**
     * Divides the left double by the right one and returns the quotient as a new double token.
     * Unlike DoubleIDiv, this method makes no zero check and never reports DIV_BY_ZERO.
     */
    public final Token operate(Token inLeft, Token inRight) 
        throws XQueryException {        
        // Java double division by zero does not throw: 1.0/0.0 gives Infinity, -1.0/0.0 gives
        // -Infinity and 0.0/0.0 gives NaN, and these are returned as ordinary tokens.
        return 
            m_tokenFactory.
            createDouble(((DoubleToken) inLeft).getDoubleValue() /
                         ((DoubleToken) inRight).getDoubleValue());
    }
}
