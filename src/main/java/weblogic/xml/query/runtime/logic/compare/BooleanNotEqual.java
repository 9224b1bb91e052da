/*
 * Supplies the inequality test that ComparisonIterator applies to two boolean tokens, and it is
 * the exact negation of BooleanEqual.
 */
package weblogic.xml.query.runtime.logic.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class BooleanNotEqual extends ComparisonIterator {


    public BooleanNotEqual(Context inContext, TokenIterator[] inSubIters) {
           super(inContext,inSubIters);
    }


    public final boolean compare(Token inLeft, Token inRight) throws XQueryException {
        // Only the mixed pairs pass: true != false and false != true give true, while two equal
        // values give false.
        return ((BooleanToken)inLeft).getBooleanValue() !=
            ((BooleanToken)inRight).getBooleanValue();
    }


}
