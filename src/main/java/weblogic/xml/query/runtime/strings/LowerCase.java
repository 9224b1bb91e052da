/*
 * Lowercases the string value of its single argument and returns it as one string token, producing
 * the zero-length string when the argument sequence is empty.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class LowerCase extends FunctionIterator {

	public LowerCase(final Context inContext,
							   final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
	}

	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;

		// An empty input sequence yields the empty string.
		if(!m_subIters[0].hasNext()) {
			return m_tokenFactory.createString("", true);
		}

		String srcval = ( (StringToken)m_subIters[0].next()).getStringValue();
		// toLowerCase with no argument uses the JVM's default locale, so the result for some
		// characters, such as 'I' under a Turkish locale, depends on the environment.
		return m_tokenFactory.createString(srcval.toLowerCase());
	}
}
