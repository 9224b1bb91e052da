/*
 * Tests two decimal tokens for numeric equality after the base class has promoted any integer
 * operands.
 */
package weblogic.xml.query.runtime.numeric.compare;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DecimalEqual extends DecimalComparison {

    public DecimalEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ( (DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ( (DecimalToken) inRight).getDecimalValue();

        // compareTo ignores scale, so 2.0 and 2.00 count as equal even though BigDecimal.equals
        // would treat them as different.
        return (left.compareTo(right) == 0);
    }
}
