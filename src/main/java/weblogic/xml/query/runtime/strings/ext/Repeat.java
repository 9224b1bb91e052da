/*
 * Concatenates a string with itself a given number of times and yields one token. fetchNext guards
 * with m_done so exec runs once. exec reads the string and the count, checks the final size
 * against the limit of a Java string, and then fills a buffer sized exactly to the result.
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

public final class Repeat extends FunctionIterator {

    public Repeat(Context inContext,
                  TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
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
        // A missing string or count argument gives an empty result rather than an error.
        if (stringToken == null) return null;
        String string = ((StringToken)stringToken).getStringValue();
        Token countToken = m_subIters[1].next();
        if (countToken == null) return null;
        long count = ((IntegerToken)countToken).getIntegerValue();

        if (count > 0) {
            int srcLen = string.length();
            // Because count is a long, the product is computed in long arithmetic and cannot wrap.
            // For example, 1000 characters times 3,000,000 gives 3,000,000,000, which exceeds
            // Integer.MAX_VALUE and is reported as FN_BAD_ARG.
            long targetLen = srcLen * count;
            if (targetLen > Integer.MAX_VALUE) {
                // the result is bigger than a string can hold
                reportUserError(
                    XQueryDynamicException.FN_BAD_ARG,
                    String.valueOf(count),
                    getOperator().getName().serialize());
            }
            // The buffer capacity is the exact result length, so appending never needs to grow it.
            StringBuffer buf = new StringBuffer((int)targetLen);
            for(long i = count; i > 0; i--) {
                buf.append(string);
            }
            return m_tokenFactory.createString(buf);
        }
        else if (count == 0) {
            // A zero count always gives an empty string, whatever the input string is.
            return m_tokenFactory.createString("");
        }
        else { // we know count < 0
            // A negative count is reported as a bad argument with the count and the function name.
            reportUserError(
                XQueryDynamicException.FN_BAD_ARG,
                String.valueOf(count),
                getOperator().getName().serialize());
        }
        // unreachable code, but the compiler doesn't know this
        throw new IllegalStateException();
   }
}
