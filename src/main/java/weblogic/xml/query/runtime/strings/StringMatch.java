/*
 * Tests whether the source string matches a regular expression and returns a boolean token. The
 * superclass provides m_reEngine; this class only supplies firstToken.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.strings.re.ReFunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringMatch extends ReFunctionIterator {

	public StringMatch(final Context inContext,
							  final TokenIterator[] inSubIters) {
		super(inContext, inSubIters, 1, 2);
	}

	protected final void init() throws XQueryException {
		super.init();
	}

	protected final Token firstToken() throws XQueryException {
		// An empty source sequence is matched as the zero-length string.
		String srcval = m_subIters[0].hasNext() 
			? ((StringToken)m_subIters[0].next()).getStringValue() : "";
		return m_tokenFactory.createBoolean(m_reEngine.match(srcval));
	}
}
