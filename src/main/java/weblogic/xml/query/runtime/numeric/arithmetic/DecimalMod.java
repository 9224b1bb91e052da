package weblogic.xml.query.runtime.numeric.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Decimal remainder.
 * @see DecimalArithmetic
 */
public class DecimalMod extends DecimalArithmetic {
    /**
     * Construct Decimal Remainder iterator
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.
     */
    public DecimalMod(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }


    /**
     * Do the remainder operation.  If A on left and B on right this 
     * will return such that A = Q*B  + R  <br>
     * Where Q is integer division and R is this method's result.  <br>
     * The result has the sign of the left hand side.
     * @param inLeft left hand side
     * @param inRight right hand side
     * @throws XQueryException Division by 0.
     */
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ((DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ((DecimalToken) inRight).getDecimalValue();

        if (right.signum() == 0) {
            reportUserError(XQueryDynamicException.DIV_BY_ZERO);            
        }
        
        // A zero dividend is returned as is, skipping the division below.
        if (left.signum() == 0) {
            return
                m_tokenFactory.createDecimal(left);
        }

        /* Negative number support is shoehorned in here, too. */
        boolean negative = left.signum() < 0;
        
        /* Work on absolute values; the sign is restored at the end. */
        left = left.abs();
        // Both values are non-negative from here on, so ROUND_FLOOR in the divide acts as
        // truncation.
        right = right.abs();

        /* 
         * BigDecimal has no mod so try here by hand.
         * This is L/R(truncated)*R  subtracted from L.  
         * Result has remainder 
         */
        BigDecimal div = left.divide(right, 0, BigDecimal.ROUND_FLOOR);
        BigDecimal mul = right.multiply(div);
        // For -7 mod 2: 7 divided by 2 floors to 3, 3*2 is 6, and 7-6 leaves 1. The sign of the
        // left side then makes it -1.
        left = left.subtract(mul);

        /* Add back the negative if needed. */
        if (negative) {
            left = left.negate();
        }
        
        return 
            m_tokenFactory.createDecimal(left);
    }
}
