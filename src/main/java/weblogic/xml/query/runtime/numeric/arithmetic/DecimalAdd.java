package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Add iteration for Decimals.
 * @see DecimalArithmetic
 */
public class DecimalAdd extends DecimalArithmetic {
    /**
     * Construct Decimal addition iterator
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.
     */
    public DecimalAdd(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }           
    
    /**
     * Do the addition 
     * @param inLeft left  hand side
     * @param inRight right hand side
     * @throws XQueryException
     */
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {
        // Both operands are cast to DecimalToken, because DecimalArithmetic.fetchNext has already
        // turned integer operands into decimals. BigDecimal addition is exact, so no scale or
        // rounding is chosen here.
        return 
            m_tokenFactory.createDecimal(((DecimalToken) inLeft).getDecimalValue().
                                         add(((DecimalToken) inRight).getDecimalValue()));
    }

}
