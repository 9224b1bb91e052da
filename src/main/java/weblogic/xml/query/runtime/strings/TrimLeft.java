/*
 * Removes leading XML whitespace, as Util.isXMLWhitespace decides it, from the first argument's
 * string and returns the result as one token. The static trim edits a StringBuffer in place and
 * can be reused within the package.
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
public class TrimLeft
	extends FunctionIterator
{
	public TrimLeft(Context inContext, TokenIterator[] inSubIters)
	{
		super(inContext, inSubIters);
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
		// An empty argument produces no result token.
		if (string == null) {
			return null;
		}

		StringBuffer sbuf = new StringBuffer(((StringToken) string).getStringValue());
		TrimLeft.trim(sbuf);
		return m_tokenFactory.createString(sbuf);
	}

	static void trim(StringBuffer ioStringBuffer)
	{
		int start = 0;
		int len = ioStringBuffer.length();
    	// start stops at the first non-whitespace character or at len. "  ab" gives start 2 and
    	// leaves "ab", and an all-whitespace buffer is emptied.
    	while ((start < len) && Util.isXMLWhitespace(ioStringBuffer.charAt(start)))
      	start++;			
		ioStringBuffer.delete(0, start);
	}
}
