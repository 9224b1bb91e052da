package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *
 * StartsWith(Source, SearchKey) Predicate
 * This function checks to see if the source string starts with 
 * the search key under the given collation
 */

public final
class StartsWith extends SubstringMatchingIterator {

    public StartsWith(final Context context,
                           final TokenIterator[] subIters)
    {
        super(context, subIters);
    }
    
    /**
     * The prefix test is left to the collator. The result is a single boolean token.
     */
    protected Token match(String source, String searchKey,
						  final XQueryCollator collator) {
		final boolean startsWith = collator.startsWith(source, searchKey);
		return m_tokenFactory.createBoolean(startsWith);
    }
	/**
	 * An empty source has no non-empty prefix, so this is false.
	 */
	protected Token forZeroLengthSource(String searchKey) {
	    return m_tokenFactory.createBoolean(false);
	}

	/**
	 * Every source starts with the empty string, so this is true.
	 */
	protected Token forZeroLengthSearchKey(String source) {
	    return m_tokenFactory.createBoolean(true);
	}

}
