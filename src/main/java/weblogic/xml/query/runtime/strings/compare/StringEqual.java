/*
 * Supplies the equality test for StringComparison: both tokens are read as strings and count as
 * equal when the collator returned by getCollator() ranks them the same.
 */
package weblogic.xml.query.runtime.strings.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringEqual extends StringComparison {
    public StringEqual(Context inContext,
                       TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    @Override
    public final boolean compare(Token inLeft, Token inRight)
            throws XQueryException {
        String left = ((StringToken)inLeft).getStringValue();
        String right = ((StringToken)inRight).getStringValue();
        // Equality comes from the collator rather than String.equals, so strings the collator
        // ranks as equal match even if their characters differ.
        return (getCollator().compare(left, right) == 0);
    }
}
