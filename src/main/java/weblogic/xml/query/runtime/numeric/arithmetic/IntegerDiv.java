/*
 * Divides one integer token by another and returns a decimal token, so the result keeps its
 * fractional part instead of being truncated.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IntegerDiv extends ArithmeticIterator {

    /**
     * Constructor.
     */
    public IntegerDiv(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {

        // The divisor is read first so that a zero can be reported through reportUserError with
        // DIV_BY_ZERO before any BigDecimal work is done.
        long r = ( (IntegerToken) inRight).getIntegerValue();
        if (r == 0) {

            reportUserError(XQueryDynamicException.DIV_BY_ZERO);
        }

        BigDecimal left =
            BigDecimal.valueOf(( (IntegerToken) inLeft).getIntegerValue());
        // The quotient is rounded half up to exactly 18 places: 1 div 3 gives
        // 0.333333333333333333, 2 div 3 ends in 7, and 6 div 3 gives 2 followed by eighteen zeros.
        return m_tokenFactory.createDecimal(
                                left.divide(
                                BigDecimal.valueOf(r),
                                18,
                                BigDecimal.ROUND_HALF_UP));
    }
}
