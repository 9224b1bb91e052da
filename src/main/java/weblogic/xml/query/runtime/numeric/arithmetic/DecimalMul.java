package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Multiply iteration for decimals
 * @see DecimalArithmetic
 */
public class DecimalMul extends DecimalArithmetic {
    /**
     * Construct Decimal multiplication iterator
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.
     */
    public DecimalMul(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    
    /**
     * Do the multiplication
     * @param inLeft Left hand side
     * @param inRight Right hand side
     * @throws XQueryException
     */
    public final Token operate(Token inLeft, Token inRight)
                                                           throws XQueryException {                

        // Both sides are cast to DecimalToken, with integers already promoted by
        // DecimalArithmetic. BigDecimal multiply is exact, and the result scale is the sum of the
        // operand scales, so 1.5 * 0.25 gives 0.375.
        return m_tokenFactory.
            createDecimal(((DecimalToken) inLeft).getDecimalValue().
                    multiply(((DecimalToken) inRight).getDecimalValue()));
    }

}
