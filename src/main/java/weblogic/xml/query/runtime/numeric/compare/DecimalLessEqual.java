/*
 * Tests whether the left decimal token is numerically at most the right, after the base class has
 * promoted any integer operands.
 */
package weblogic.xml.query.runtime.numeric.compare;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DecimalLessEqual extends DecimalComparison {

    public DecimalLessEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ( (DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ( (DecimalToken) inRight).getDecimalValue();

        // Because compareTo ignores scale, an integer 4 promoted to a decimal compares equal to
        // 4.0, so the result is true.
        return (left.compareTo(right) <= 0);
    }
}
