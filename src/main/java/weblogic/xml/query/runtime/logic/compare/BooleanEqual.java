/*
 * Supplies the equality test that ComparisonIterator applies to two boolean tokens. Both operands
 * are cast to BooleanToken, so any other token kind raises a ClassCastException.
 */
package weblogic.xml.query.runtime.logic.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Subclasses ComparisonIterator to define a token-producing object
 * to evaluate the xqrl booleanEqual function.
 */
public class BooleanEqual extends ComparisonIterator {

    public BooleanEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }


    public final boolean compare( Token inLeft, Token inRight )
        throws XQueryException
    {
        // True matches true and false matches false, and any mixed pair gives false.
        return ((BooleanToken)inLeft).getBooleanValue() ==
                ((BooleanToken)inRight).getBooleanValue();
    }
}
