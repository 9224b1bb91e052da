/*
 * Tests whether the left decimal token is numerically at least the right, after the base class has
 * promoted any integer operands.
 */
package weblogic.xml.query.runtime.numeric.compare;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DecimalGreaterEqual extends DecimalComparison {

    public DecimalGreaterEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ( (DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ( (DecimalToken) inRight).getDecimalValue();

        // Because compareTo ignores scale, 1.50 against 1.5 returns true through the equality part
        // of the test.
        return (left.compareTo(right) >= 0);
    }
}
