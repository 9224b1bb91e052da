/*
 * Supplies the greater-than test that ComparisonIterator applies to two boolean tokens, with false
 * ordered below true.
 */
package weblogic.xml.query.runtime.logic.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BooleanGreater extends ComparisonIterator {


    public BooleanGreater(Context inContext, TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }


    public final boolean compare(Token inLeft, Token inRight) throws XQueryException {
        // Only a true left with a false right passes: true > false is true, while true > true and
        // false > true are false.
        return ((BooleanToken)inLeft).getBooleanValue() &&
               ! ((BooleanToken)inRight).getBooleanValue();
    }
}
