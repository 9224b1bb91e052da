/*
 * Splits the source string at regex matches and yields each piece as a string token. firstToken
 * starts the sequence and keeps the engine's iterator in m_result, and nextToken drains it. The
 * private m_done flag is set false by init and true by deinit or when the pieces run out, so
 * nextToken yields tokens only after init.
 */
package weblogic.xml.query.runtime.strings;

import java.util.Iterator;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.strings.re.ReFunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class StringTokenize extends ReFunctionIterator {

	private boolean m_done = true;
	private Iterator m_result = null;

	public StringTokenize(final Context inContext,
						  final TokenIterator[] inSubIters) {
		super(inContext, inSubIters, 1, 2);
	}

	protected final void init() throws XQueryException {
		super.init();
		m_done = false;
	}

	protected final void deinit() throws XQueryException {
		m_done = true; 
		super.deinit();
	}

	protected final Token firstToken() throws XQueryException {
		// An empty source sequence yields a single zero-length string and marks the sequence
		// finished.
		if(!m_subIters[0].hasNext()) {
			m_done = true;
			return m_tokenFactory.createString("");
		}
		// Reject a pattern that matches the zero-length string.
		if(m_reEngine.match("")) {
			XQueryDynamicException.REGEX_MATCHES_0_LEN.raise(m_regexp);
		}
		final String srcval = ((StringToken)m_subIters[0].next()).getStringValue();
   		m_result = m_reEngine.tokenize(srcval);
		if(m_result.hasNext()) {
			return m_tokenFactory.createString(m_result.next().toString());
		}
		// If tokenizing produces no pieces, returning null ends the sequence at once.
		return null;
	}

	protected final Token nextToken() {
		if(m_done) return null;
		final StringToken result;
		if(m_result.hasNext()) {
			result =  m_tokenFactory.createString(m_result.next().toString());
		} else {
			result = null;
			m_done = true;
		}
		return result;
	}

}
