package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Decimal unary minus operator returns the negative of
 * whatever numeric value was passed in.
 * @see DecimalUnaryArithmetic
 */
public class DecimalUnaryMinus extends DecimalUnaryArithmetic {
    /**
     * Construct unary minus
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.  Only the 0 index is used
     */

    public DecimalUnaryMinus(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Do a unary minus.
     * @param inToken Operand
     * @return negative operand
     */
    public final Token operate(Token inToken)
        throws XQueryException {
        
        // Relies on DecimalUnaryArithmetic having promoted integer operands to decimals. negate
        // keeps the scale, so 2.50 becomes -2.50, and zero stays zero.
        return m_tokenFactory.createDecimal(
            ((DecimalToken) inToken).getDecimalValue().negate());
    }
}
