package weblogic.xml.query.runtime.numeric.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Integer division iteration for floats.  This is 
 * division where the remainder is ignored.
 */
public class FloatIDiv extends ArithmeticIterator {
    
    /**
     * Construct Float idiv Iterator
     * @param context Runtime context
     * @param subIters Sub iterators.
     */
    public FloatIDiv(Context context, TokenIterator[] subIters) {
        super(context, subIters);
    }
    
    /**
     * Do the integer division
     * @param inLeft left hand side
     * @param inRight right hand side
     * @throws XQueryException division by 0
     */
    public final Token operate(Token inLeft, Token inRight) 
        throws XQueryException {

        // The quotient is taken in float, widened to double for the BigDecimal constructor, then
        // truncated toward zero: 7 idiv 2 gives 3 and -7 idiv 2 gives -3, returned as an integer
        // token.
        float div;

        div = ((FloatToken) inRight).getFloatValue();
        
        // A zero divisor is reported as a user error before dividing.
        if (div == 0.0F) {
            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }

        /* XXX:  This is inefficient. */
        return 
            m_tokenFactory.
            createInteger(new BigDecimal(((FloatToken) inLeft).
                                          getFloatValue() / div).
                           setScale(0, BigDecimal.ROUND_DOWN).longValue());
    }
}
