/*
 * Pads or truncates a string to an exact length and yields one token. exec reads the string, the
 * target length and an optional pad string. It splits the shortfall into whole and partial copies
 * of the pad and leaves the subclass pad hook to decide which side gets them.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

abstract class GenericPad extends FunctionIterator {
    protected GenericPad(Context inContext,
                         TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    // always only return one thing
    @Override
    protected final void init() throws XQueryException {
        super.init();
    }

    @Override
    protected final Token fetchNext() throws XQueryException {
        if (m_done) return null;
        m_done = true;
        return exec();
    }

    public final Token exec() throws XQueryException {
        Token stringToken = m_subIters[0].next();
        if (stringToken == null) return null;
        String string = ((StringToken)stringToken).getStringValue();

        Token targetLenToken = m_subIters[1].next();
        // A missing string, length or pad argument gives an empty result instead of an error.
        if(targetLenToken == null) return null;
        long targetLenLong = ((IntegerToken)targetLenToken).getIntegerValue();
        // The length must fit in 0..Integer.MAX_VALUE, because it is later cast to int and used as
        // a buffer size.
        if (targetLenLong < 0 || targetLenLong > Integer.MAX_VALUE) {
            reportUserError(
                XQueryDynamicException.FN_BAD_ARG,
                String.valueOf(targetLenLong),
                getOperator().getName().serialize());
        }

        String padChars;
        int padLen;
        if (m_subIters.length > 2) {
            Token padToken = m_subIters[2].next();
            if (padToken == null) return null;
            padChars = ((StringToken)padToken).getStringValue();
            padLen = padChars.length();
            // An empty pad is reported as a bad argument, since padLen is the divisor when the
            // shortfall is split below.
            if (padLen == 0) {
                reportUserError(
                    XQueryDynamicException.FN_BAD_ARG,
                    "",
                    getOperator().getName().serialize());
            }
        }
        else {
            // When no third argument is given, the pad is one space, so padLen is 1 and the
            // shortfall is filled with spaces.
            padChars = " ";   // default
            padLen = padChars.length();
        }
        int stringLen = string.length();
        int targetLen = (int)targetLenLong;

        if (stringLen < targetLen) {
            // Example: "ab" to length 7 with pad "xyz" gives deltaLen 5, fullPad 1 and partPad 2.
            // PadLeft then builds "xyzxyab" and PadRight builds "abxyzxy".
            int deltaLen = targetLen - stringLen;
            int fullPad = deltaLen / padLen;
            int partPad = deltaLen % padLen;
            // The capacity is targetLen because the padded result is exactly that long.
            StringBuffer sbuf = new StringBuffer(targetLen);
            pad(sbuf, string, padChars, fullPad, partPad);
            return m_tokenFactory.createString(sbuf);
        }
        else if (stringLen == targetLen) {
            return stringToken;
        }
        else  { //stringLen > targetLen
            // A string that is too long is always cut to its first targetLen characters, whichever
            // side the subclass pads.
            return m_tokenFactory.createString(
                string.substring(0, targetLen)
            );
        }
    }

    /**
     * Pad 'str' string using 'fullPad' multiplications of 'padChars' and
     * 'partPad' characters of 'padChars'. Append the result to 'out'
     */
    protected abstract void pad(
        StringBuffer out, String str, String padChars, int fullPad, int partPad);

}
