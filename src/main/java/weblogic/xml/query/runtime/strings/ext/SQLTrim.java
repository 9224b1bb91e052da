/*
 * Removes whole occurrences of a trim string from both ends of a source string, repeating until
 * neither end starts or ends with it, and yields one string token. If either argument is missing,
 * the result is empty.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SQLTrim extends FunctionIterator {

    public SQLTrim(Context inContext, TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    // always only return one thing
    @Override
    protected final void init() throws XQueryException {
        super.init();
    }

    @Override
    protected final Token fetchNext()
        throws XQueryException {

        if (m_done) return null;
        m_done=true;
        if(m_subIters[0].hasNext() &&
           m_subIters[1].hasNext()) {
            String origString = ((StringToken)m_subIters[0].next()).getStringValue();
            String trimString = ((StringToken)m_subIters[1].next()).getStringValue();

            //trim beginning
            while (trimString.length() > 0 && origString.indexOf(trimString) == 0) {
                // Each pass removes one leading copy, so "ababXab" with "ab" loses two copies here
                // and becomes "Xab". The length check stops an empty trim string from looping
                // forever, since indexOf("") is always 0.
                origString = origString.substring(trimString.length());
            }

            //trim end
            while (trimString.length() > 0 && origString.lastIndexOf(trimString) != -1 && origString.lastIndexOf(trimString) + trimString.length() == origString.length()) {
                // The condition tests for a suffix, so "Xab" loses its trailing "ab" and becomes
                // "X". Partial copies such as a trailing "a" stay in place.
                origString = origString.substring(0, origString.length() - trimString.length());
            }

            // An empty trim string leaves the source unchanged.
            return m_tokenFactory.createString(origString);
        }
        return null;
    }
}
