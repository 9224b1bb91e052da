/*
 * Shortens a string to a requested length and yields one token. fetchNext guards with m_done so
 * exec runs once. exec reads the string and length arguments, checks the length, and hands over to
 * the subclass cut hook only when the string is too long.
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

abstract class GenericLeftRight extends FunctionIterator {
    protected GenericLeftRight(Context inContext,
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
        // An empty first argument gives an empty result rather than an error.
        if (stringToken == null) return null;
        String string = ((StringToken)stringToken).getStringValue();

        Token targetLenToken = m_subIters[1].next();
        // An empty length argument likewise gives an empty result.
        if(targetLenToken == null) return null;
        long targetLenLong = ((IntegerToken)targetLenToken).getIntegerValue();
        // A negative length, or one too large for an int, is reported as FN_BAD_ARG with the value
        // and the function name.
        if (targetLenLong < 0 || targetLenLong > Integer.MAX_VALUE) {
            reportUserError(
                XQueryDynamicException.FN_BAD_ARG,
                String.valueOf(targetLenLong),
                getOperator().getName().serialize());
        }

        // A zero length always gives an empty string, so cut never sees a target of zero.
        if(targetLenLong == 0) {
            return m_context.getTokenFactory().createString("");
        }

        int stringLen = string.length();
        int targetLen = (int)targetLenLong;
        // Only a string longer than the target is cut. For example, "hello" with 3 becomes "hel"
        // for Left and "llo" for Right.
        if (stringLen > targetLen) {
            String newString = cut(string, stringLen, targetLen);
            return m_context.getTokenFactory().createString(newString);
        }

        // When the string already fits, such as "hi" with 5, the original token is returned
        // unchanged.
        return stringToken; // string is not changed
    }

    protected abstract String cut(String src, int srcLen, int trgLen);

}
