/*
 * Right-hand variant of the length cut, keeping the end of the string.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Right extends GenericLeftRight {
    public Right(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Cuts the 'trgLen' right characters of 'src' string
     */
    protected String cut(String src, int srcLen, int trgLen) {
        // For example, "hello" with 3 gives startIdx 2, so the result is "llo".
        int startIdx = srcLen - trgLen;
        return src.substring(startIdx);
    }
}
