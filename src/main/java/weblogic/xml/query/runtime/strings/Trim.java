/*
 * Returns the first argument's string with String.trim applied, which removes leading and trailing
 * characters up to U+0020. It produces one token on the first call and null afterwards.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Trim
 */
public class Trim
	extends FunctionIterator
{
	public Trim(Context context, TokenIterator[] subIters)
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
		return exec(m_subIters[0]);
	}

	public final Token exec(TokenIterator inIter)
		throws XQueryException
	{
		Token string = inIter.next();
		// An empty argument gives no result at all, not an empty string, so the caller sees an
		// empty sequence.
		if (string == null) {
			return null;
		}

		return m_tokenFactory.createString(((StringToken) string).getStringValue().trim());
	}
}
