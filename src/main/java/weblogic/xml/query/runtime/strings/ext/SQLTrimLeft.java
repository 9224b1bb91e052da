/*
 * Removes repeated whole copies of a trim string from the start of a source string only, and
 * yields one string token; a missing argument gives an empty result.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SQLTrimLeft extends FunctionIterator {

    public SQLTrimLeft(Context inContext, TokenIterator[] inSubIters) {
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

            // Whole copies are removed, so "xxxab" with "x" gives "ab", while "xxxab" with "xx"
            // gives "xab". The length check stops an empty trim string from looping forever,
            // because indexOf("") always returns 0.
            while (trimString.length() > 0 && origString.indexOf(trimString) == 0) {
                origString = origString.substring(trimString.length());
            }
            return m_tokenFactory.createString(origString);
        }
        return null;
    }
}
