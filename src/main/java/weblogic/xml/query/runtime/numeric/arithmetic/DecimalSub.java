package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Subtraction iteration for decimals.
 * @see DecimalArithmetic
 */
public class DecimalSub extends DecimalArithmetic {

    /**
     * Construct Decimal subtraction iterator
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.
     */
    public DecimalSub(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    
    /**
     * Do the subtraction
     * @param inLeft Left hand side
     * @param inRight Right hand side
     * @throws XQueryException
     */
    public final Token operate(Token inLeft, Token inRight) 
                                                           throws XQueryException {                

        // Left minus right, in that order. Both sides are cast to DecimalToken after integer
        // promotion in DecimalArithmetic. Subtraction is exact and keeps the larger scale: 1.50 -
        // 0.5 gives 1.00.
        return m_tokenFactory.
            createDecimal(((DecimalToken) inLeft).getDecimalValue().
                    subtract(((DecimalToken) inRight).getDecimalValue()));
    }
}
