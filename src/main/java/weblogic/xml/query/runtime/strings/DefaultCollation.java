/*
 * Returns the context's default collation as a single string token; it reads no arguments and
 * yields the token on the first fetch and null afterwards.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DefaultCollation extends FunctionIterator {

    public DefaultCollation(final Context context,
                             final TokenIterator[] subIters) {
        super(context, subIters);
    }

    protected Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;
        String collation = m_context.getDefaultCollation();
        return m_tokenFactory.createString(collation);
    }
}
