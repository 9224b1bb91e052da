/*
 * Converts the first argument's string to upper case and returns it as a single token. An empty
 * argument produces an empty string token instead.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Converts a string to upper-case
 */
public class UpperCase
	extends FunctionIterator
{
	public UpperCase(Context inContext, TokenIterator[] inSubIters)
	{
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException
	{
		super.init();
	}

	protected final Token fetchNext() throws XQueryException
	{
		// One-shot: only the first call evaluates the argument, and later calls return null.
		if (m_done) return null;
		m_done = true;

		// first arg null check
		if (!m_subIters[0].hasNext())
			return m_tokenFactory.createString("", true);

		// string value of first arg
		String srcval = ((StringToken) m_subIters[0].next()).getStringValue();
		// String.toUpperCase with no arguments uses the default locale, so the result can vary
		// with the JVM's locale setting.
		return m_tokenFactory.createString(srcval.toUpperCase());
	}
}
