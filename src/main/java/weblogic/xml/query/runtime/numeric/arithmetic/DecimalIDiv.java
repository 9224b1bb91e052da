package weblogic.xml.query.runtime.numeric.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Integer division.  This is division of one decimal by another which
 * returns the whole number part of the quotient.  It is different than div
 * which uses the decimal digits to make the result completely accurate.
 * @see DecimalArithmetic
 */
public class DecimalIDiv extends DecimalArithmetic {
    /**
     * Construct Decimal integer division iterator
     * @param context Runtime context
     * @param subIters Sub iterators.
     */
    public DecimalIDiv(Context context, TokenIterator[] subIters) { 
        super(context, subIters);
    }

    /**
     * Do the division and return the whole number part of the result.
     * @param inLeft left hand side arg
     * @param inRight right hand side arg
     * @throws XQueryException divide by 0
     */
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {
        BigDecimal right = ((DecimalToken) inRight).getDecimalValue();

        // A zero divisor is reported before dividing, since BigDecimal.divide throws
        // ArithmeticException on zero.
        if (right.signum() == 0) {
            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }
        
        // Scale 0 with ROUND_DOWN truncates toward zero: 7 idiv 2 gives 3 and -7 idiv 2 gives -3.
        // The result becomes an integer token through longValue.
        return 
            m_tokenFactory.
            createInteger(((DecimalToken) inLeft).getDecimalValue().
                           divide(right, 0, BigDecimal.ROUND_DOWN).longValue()); 
    }
}
