/*
 * Concatenates the string values of every token from every argument iterator, in argument order,
 * into one string token. Empty argument sequences contribute nothing, so when every argument is
 * empty the result is the zero-length string. Each token is cast to StringToken.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringConcat extends FunctionIterator {

	public StringConcat(final Context inContext,
						final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < m_subIters.length; i++) {
		    while (m_subIters[i].hasNext()) {
		        result.append(((StringToken) m_subIters[i].next()).getStringValue());
		    }
		}
		return m_tokenFactory.createString(result.toString());
	}
}
