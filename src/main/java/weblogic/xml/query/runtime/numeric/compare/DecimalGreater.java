/*
 * Tests whether the left decimal token is numerically greater than the right, after the base class
 * has promoted any integer operands.
 */
package weblogic.xml.query.runtime.numeric.compare;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DecimalGreater extends DecimalComparison {

    public DecimalGreater(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ( (DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ( (DecimalToken) inRight).getDecimalValue();

        // compareTo ignores scale, so 2.10 is not greater than 2.1 and the result is false.
        return (left.compareTo(right) > 0);
    }
}
