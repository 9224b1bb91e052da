package weblogic.xml.query.runtime.numeric.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Integer division iteration for Doubles.  This is 
 * division where the remainder is ignored.
 */
public class DoubleIDiv extends ArithmeticIterator {
    
    /**
     * Construct Double idiv Iterator
     * @param context Runtime context
     * @param subIters Sub iterators.
     */
    public DoubleIDiv(Context context, TokenIterator[] subIters) {
        super(context, subIters);
    }
    
    /**
     * Do the integer division.
     * @param inLeft left hand side
     * @param inRight right hand side
     * @throws XQueryException division by 0
     */
    public final Token operate(Token inLeft, Token inRight) 
        throws XQueryException {
        double div = ((DoubleToken) inRight).getDoubleValue();

        // A zero divisor is reported as a user error, unlike plain double division. The quotient
        // is then truncated toward zero by setScale 0 with ROUND_DOWN: 7.5 idiv 2 gives 3, -7.5
        // idiv 2 gives -3, returned as an integer token.
        if (div == 0.0) {
            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }

        /* XXX:  This is inefficient. */        
        return 
            m_tokenFactory.
            createInteger(new BigDecimal
                              (((DoubleToken) inLeft).
                               getDoubleValue()/div).
                           setScale(0, BigDecimal.ROUND_DOWN).longValue());
    }
}
