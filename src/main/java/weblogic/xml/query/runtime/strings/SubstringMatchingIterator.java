/*
 * Drives the collation-aware substring functions. fetchNext reads the source and the key, applies
 * the empty-key hook and then the empty-source hook, picks a collator, and finally calls match.
 * Each subclass supplies the three hooks. When a hook returns null, evaluation falls through to
 * the next step, so a null from forZeroLengthSearchKey can still reach the empty-source case or
 * match.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public abstract class SubstringMatchingIterator
	extends FunctionIterator
{
	public SubstringMatchingIterator(Context context, TokenIterator[] subIters)
	{
		super(context, subIters);
	}

	protected final void init() throws XQueryException
	{
		super.init();
	}

	protected final Token fetchNext() throws XQueryException
	{
		if (m_done) return null;
		m_done = true;

		// The key is read before the source, and a missing token counts as "" for either one.
		StringToken keyTok = (StringToken) m_subIters[1].next();
		String searchKey = keyTok == null ? "" : keyTok.getStringValue();

		StringToken contTok = (StringToken) m_subIters[0].next();
		String source = contTok == null ? "" : contTok.getStringValue();

		if ("".equals(searchKey)) {
			Token result = forZeroLengthSearchKey(source);
			if (result != null) return result;
		}

		if ("".equals(source)) {
			Token result = forZeroLengthSource(searchKey);
			if (result != null) return result;
		}

		XQueryCollator collator;
		// A third argument holds a collation URI that the context resolves to a collator; with two
		// arguments the context's default collator is used.
		if (m_subIters.length == 3) {
			String uri = ((StringToken) m_subIters[2].next()).getStringValue();
			collator = m_context.getCollator(uri);
		}
		else
			collator = m_context.getDefaultCollator();

		return match(source, searchKey, collator);
	}

	protected abstract Token match(String source, String searchKey,
								   XQueryCollator collator) throws XQueryException;

	protected abstract Token forZeroLengthSearchKey(String source) throws XQueryException;

	protected abstract Token forZeroLengthSource(String searchKey) throws XQueryException;
}
