/*
 * Tests whether the left decimal token is numerically smaller than the right, with any integer
 * operands already promoted by the base class.
 */
package weblogic.xml.query.runtime.numeric.compare;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DecimalLess extends DecimalComparison {

    public DecimalLess(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ( (DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ( (DecimalToken) inRight).getDecimalValue();

        // compareTo ignores scale, so 3 against 3.000 gives false, because the two values are
        // equal.
        return (left.compareTo(right) < 0);
    }
}
