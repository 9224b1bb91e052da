package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *
 * Contains(Source, SearchKey) returns true/false to indicate
 * whether or not the source string contains the search key
 * under the given collation.
 */
public final
class Contains extends SubstringMatchingIterator {

    public Contains(final Context context,
                           final TokenIterator[] subIters)
    {
        super(context, subIters);
    }

    /**
     * True when the collator finds searchKey at any index in source, including 0.
     */
    protected final Token match(final String source, final String searchKey,
								final XQueryCollator collator) {
		final boolean contains = collator.indexOf(source, searchKey) >= 0;
		return m_tokenFactory.createBoolean(contains);
    }

	/**
	 * An empty source cannot contain a non-empty key, so this is false.
	 */
	protected final Token forZeroLengthSource(final String searchKey) {
	    return m_tokenFactory.createBoolean(false);
	}

	/**
	 * Every source contains the empty string, so this is true.
	 */
	protected final Token forZeroLengthSearchKey(final String source) {
	    return m_tokenFactory.createBoolean(true);
	}
}
