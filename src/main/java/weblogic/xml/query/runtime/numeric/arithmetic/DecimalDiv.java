package weblogic.xml.query.runtime.numeric.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Decimal division of two decimals.
 * @see DecimalArithmetic
 */
public class DecimalDiv extends DecimalArithmetic {
    /**
     * Construct Decimal division iterator
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.
     */
    public DecimalDiv(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }    
    /**
     * Do the division to 18 decimal places, rounding half up.
     * @param inLeft left hand side
     * @param inRight right hand side
     * @throws XQueryException Division by 0
     */
    public final Token operate(Token inLeft, Token inRight) 
        throws XQueryException {
        BigDecimal right = ((DecimalToken) inRight).getDecimalValue();

        // A zero divisor is reported as a user division-by-zero error instead of being passed on
        // to BigDecimal.divide.
        if (right.signum() == 0) {
            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }
        
        // The quotient keeps 18 digits after the point, rounded half up: 1 div 3 gives
        // 0.333333333333333333 and 2 div 3 gives 0.666666666666666667.
        return m_tokenFactory.
            createDecimal
            (((DecimalToken) inLeft).getDecimalValue().
                divide(right, 
                        18,
                        BigDecimal.ROUND_HALF_UP));
    }
}
