/*
 * Returns the part of the source that follows the first collator match of the search key. The
 * reading of arguments and the choice of collator are inherited from SubstringMatchingIterator.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class SubstringAfter
	extends SubstringMatchingIterator
{
	public SubstringAfter(Context context, TokenIterator[] subIters)
	{
		super(context, subIters);
	}

	protected Token match(String source, String searchKey, XQueryCollator collator) {
		int startIndex = collator.indexOf(source, searchKey);
		// With no match, the result is "". If the collator finds key "tat" at index 0 of "tattoo",
		// the result starts at 0+3 and is "too".
		if (startIndex < 0) return m_tokenFactory.createString("");
		return m_tokenFactory.createString(source.substring(startIndex + searchKey.length()));
	}

	protected Token forZeroLengthSearchKey(String source) {
		// An empty key returns the source unchanged.
		return m_tokenFactory.createString(source);
	}

	protected Token forZeroLengthSource(String searchKey) {
		return m_tokenFactory.createString("", true);
	}
}
