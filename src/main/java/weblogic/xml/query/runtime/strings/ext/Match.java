/*
 * Finds the first regular-expression match in a string and yields two integers: first the 1-based
 * match position, then the match length. m_count carries the length from the first fetchNext call
 * to the second.
 */
package weblogic.xml.query.runtime.strings.ext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class Match extends FunctionIterator {

    /**
     * A value of -1 means no match has been found yet. Otherwise it holds the length to return on
     * the next call.
     */
    private int m_count = -1;

    public Match(Context context, TokenIterator[] subIters) {
        super(context,subIters);
    }

    @Override
    protected void init() throws XQueryException {
        super.init();
        // Resetting the count lets a re-initialized iterator search again instead of returning a
        // stale length.
        m_count = -1;
    }

    @Override
    protected Token fetchNext() throws XQueryException {
        if (m_done) return null;

        // The first call does the search; if either argument is missing, the result is empty.
        if(m_count == -1) {
            if (!m_subIters[0].hasNext() ||
                !m_subIters[1].hasNext()) {
                m_done = true;
                return null;
            }
            String src = ((StringToken)m_subIters[0].next()).getStringValue();
            String re = ((StringToken)m_subIters[1].next()).getStringValue();
            try {
                // The pattern uses java.util.regex syntax and is compiled anew on each search.
                Matcher matcher = Pattern.compile(re).matcher(src);
                if (matcher.find()){
                	// m_done stays false here so that the next call returns the length. For
                	// example, "abcabc" with "ca" matches at 2..4, giving 3 and then 2.
                	m_count = matcher.end() - matcher.start();
                    return m_tokenFactory.createInteger(matcher.start()+1);
                }
                // No matches
                m_done = true;
                return null;
            }
            catch (PatternSyntaxException e) {
                // Invalid regex syntax is reported as BAD_REGEX together with the pattern text.
                reportUserError(
                    XQueryDynamicException.BAD_REGEX, e, re);
            }
        }

        // Second call: emit the stored match length and end the sequence.
        m_done = true;
        return m_tokenFactory.createInteger(m_count);
    }
}
