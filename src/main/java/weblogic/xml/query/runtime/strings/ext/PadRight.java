package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class PadRight extends GenericPad {
    public PadRight(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Pads the string 'str' using 'fullPad' multiplications of 'padChars'
     * and 'partPad' characters of 'padChars'. Append the result to 'out'
     */
    protected void pad(StringBuffer out,
                       String str,
                       String padChars,
                       int fullPad,
                       int partPad){
        // str comes first and the pad follows; "ab" with pad "xyz", fullPad 1 and partPad 2 gives
        // "abxyzxy".
        out.append(str);
        for(int i = 0; i < fullPad; i++) {
            out.append(padChars);
        }
        if (partPad > 0) out.append(padChars.substring(0, partPad));
    }
}
