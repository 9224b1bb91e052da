/*
 * Returns the part of the source that precedes the first collator match of the search key, using
 * the argument reading of SubstringMatchingIterator.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class SubstringBefore
	extends SubstringMatchingIterator
{
	public SubstringBefore(Context context, TokenIterator[] subIters)
	{
		super(context, subIters);
	}

	protected Token match(String source, String searchKey, XQueryCollator collator) {
		int endIndex = collator.indexOf(source, searchKey);
		// A result of 0 or less covers both no match and a match at the very start, since either
		// way nothing comes before it. "too" found at index 3 of "tattoo" gives "tat".
		if (endIndex <= 0) return m_tokenFactory.createString("");
		return m_tokenFactory.createString(source.substring(0, endIndex));
	}

	protected Token forZeroLengthSearchKey(String source) {
		// Both an empty key and an empty source give an empty string token.
		return m_tokenFactory.createString("", true);
	}

	protected Token forZeroLengthSource(String searchKey) {
		return m_tokenFactory.createString("", true);
	}
}
