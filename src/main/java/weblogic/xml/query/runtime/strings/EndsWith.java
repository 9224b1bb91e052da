package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *
 * EndsWith(Source, SearchKey) Predicate
 * This function checks to see if the source string ends with 
 * the search key under the given collation
 */

public final
class EndsWith extends SubstringMatchingIterator {

    public EndsWith(final Context context,
                           final TokenIterator[] subIters)
    {
        super(context, subIters);
    }
    
    /**
     * The suffix test is left to the collator. The result is a single boolean token.
     */
    protected Token match(String source, String searchKey,
						  XQueryCollator collator) {
		final boolean startsWith = collator.endsWith(source, searchKey);
		return m_tokenFactory.createBoolean(startsWith);
    }
	/**
	 * An empty source has no non-empty suffix, so this is false.
	 */
	protected Token forZeroLengthSource(String searchKey) {
	    return m_tokenFactory.createBoolean(false);
	}

	/**
	 * Every source ends with the empty string, so this is true.
	 */
	protected Token forZeroLengthSearchKey(String source) {
	    return m_tokenFactory.createBoolean(true);
	}

}
