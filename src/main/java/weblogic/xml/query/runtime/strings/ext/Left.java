/*
 * Left-hand variant of the length cut, keeping the start of the string.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Left extends GenericLeftRight {
    public Left(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Cuts the 'trgLen' left characters of 'src' string
     */
    protected String cut(String src, int srcLen, int trgLen) {
        // exec calls this only when srcLen > trgLen > 0, so the bounds are valid; "hello" with 3
        // gives "hel".
        return src.substring(0, trgLen);
    }
}
