/*
 * Supplies the less-or-equal test that ComparisonIterator applies to two boolean tokens, with
 * false ordered below true.
 */
package weblogic.xml.query.runtime.logic.compare;

import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BooleanLessEqual extends ComparisonIterator {


    public BooleanLessEqual(Context inContext, TokenIterator[] inSubIters) {
           super(inContext,inSubIters);
    }


    public final boolean compare(Token inLeft, Token inRight) {
        // The first clause covers false against true and the second covers equal values, so only
        // true against false fails.
        return (!((BooleanToken)inLeft).getBooleanValue() && ((BooleanToken)inRight).getBooleanValue())
            || (((BooleanToken)inLeft).getBooleanValue() == ((BooleanToken)inRight).getBooleanValue());
    }
}
