/*
 * Joins the strings in the first argument's sequence using the separator from the second argument
 * and returns one string token. An empty sequence gives the empty string.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final
class StringJoin extends FunctionIterator {

	public StringJoin(final Context inContext,
					  final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
	}

	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;
		TokenIterator itr = m_subIters[0];
		if (!itr.hasNext()) {
			return m_tokenFactory.createString("");
		}
		StringBuffer result = new StringBuffer(((StringToken)itr.next()).getStringValue());
		// The separator is read only when at least two items exist, so a single item is returned
		// unchanged and the second argument is never touched.
		if (itr.hasNext()) {
			StringToken sepToken = (StringToken) m_subIters[1].next();
			final String separator = sepToken == null ? null : sepToken.getStringValue();
			// A missing or zero-length separator means the items are concatenated directly;
			// otherwise items "a", "b", "c" with separator "-" give "a-b-c".
			if (separator == null || separator.length() == 0) {
				while (itr.hasNext()) {
					result.append(( (StringToken)itr.next()).getStringValue());
				}
			} else {
				while (itr.hasNext()) {
					result.append(separator).append(( (StringToken)itr.next()).
												  getStringValue());
				}
			}
		}
		return m_tokenFactory.createString(result.toString());
	}
}
