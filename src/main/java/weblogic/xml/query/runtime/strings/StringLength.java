/*
 * Returns the length of its argument's string value as an integer token, or 0 when the argument
 * sequence is empty.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringLength extends FunctionIterator {

	public StringLength(final Context inContext,
						final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
	}

	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;

		// An empty input sequence has length 0.
		if(!m_subIters[0].hasNext()) {
			return m_tokenFactory.createInteger(0L);
		}

		String srcval = ( (StringToken)m_subIters[0].next()).getStringValue();
		// String.length counts UTF-16 chars, so a supplementary character such as U+1F600 counts
		// as 2, not 1.
		return m_tokenFactory.createInteger(srcval.length());
	}
}
