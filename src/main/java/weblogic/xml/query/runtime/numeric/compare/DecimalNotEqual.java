/*
 * Tests two decimal tokens for numeric inequality after the base class has promoted any integer
 * operands.
 */
package weblogic.xml.query.runtime.numeric.compare;

import java.math.BigDecimal;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DecimalNotEqual extends DecimalComparison {

    public DecimalNotEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        BigDecimal left = ( (DecimalToken) inLeft).getDecimalValue();
        BigDecimal right = ( (DecimalToken) inRight).getDecimalValue();

        // Differences of scale alone do not count: 0.5 and 0.50 give false, while 0.5 and 0.51
        // give true.
        return (left.compareTo(right) != 0);
    }
}
