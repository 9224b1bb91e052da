/*
 * Supplies the less-than test for StringComparison, ordering the two string values by the collator
 * that getCollator() returns.
 */
package weblogic.xml.query.runtime.strings.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringLess extends StringComparison {
    public StringLess(Context inContext,
                      TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    @Override
    public final boolean compare(Token inLeft, Token inRight)
            throws XQueryException {
        // Each token must be a StringToken; any other token type fails this cast with a
        // ClassCastException.
        String left = ((StringToken)inLeft).getStringValue();
        String right = ((StringToken)inRight).getStringValue();
        // Only a negative collator result satisfies the test, so collator-equal strings are not
        // less than each other.
        return getCollator().compare(left, right) < 0;
    }
}
