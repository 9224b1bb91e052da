/*
 * Removes trailing XML whitespace, as Util.isXMLWhitespace decides it, from the first argument's
 * string and returns the result as one token. The static trim deletes the whitespace tail from the
 * given StringBuffer in place.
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
public class TrimRight
	extends FunctionIterator
{
	public TrimRight(Context inContext, TokenIterator[] inSubIters)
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
		if (string == null) {
			// An empty argument produces no result token.
			return null;
		}

		StringBuffer sbuf = new StringBuffer(((StringToken) string).getStringValue());
		TrimRight.trim(sbuf);
		return m_tokenFactory.createString(sbuf);
	}

	static void trim(StringBuffer ioStringBuffer)
	{
		int end = ioStringBuffer.length();
		int start = end - 1;
		// Scans backward from the last character, so start ends at the last non-whitespace index,
		// or at -1 when every character is whitespace.
		for (; (start >= 0) && Util.isXMLWhitespace(ioStringBuffer.charAt(start)); start--);
    	// After the increment, start is the first index to delete. "ab  " (length 4) stops the
    	// scan at 1, start becomes 2 and "ab" remains; an all-whitespace buffer gives start 0 and
    	// is emptied.
    	start++;
		ioStringBuffer.delete(start, end);
	}
}
