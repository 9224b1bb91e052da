/*
 * Replaces regex matches in the source string with a replacement string after checking the
 * replacement's escape syntax. firstToken reads the source, treating an empty sequence as "", and
 * takes the replacement from the third argument. It validates the replacement and then calls
 * m_reEngine.replace.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.strings.re.ReFunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringReplace extends ReFunctionIterator {
	public StringReplace(final Context inContext,
								final TokenIterator[] inSubIters) {
	super(inContext, inSubIters, 1, 3);
	}
	
	protected final void init() throws XQueryException {
		super.init();
	}
	
	protected final Token firstToken() throws XQueryException {
		String srcval = m_subIters[0].hasNext() 
			? ( (StringToken)m_subIters[0].next()).getStringValue() : "";
		String repval = ( (StringToken)m_subIters[2].next()).getStringValue();
		checkReplacementString(repval);
		return m_tokenFactory.createString(m_reEngine.replace(srcval, repval));
	}
	
	/**
	 * Every '$' must be followed by a digit or preceded by a backslash, and every backslash must
	 * be followed by another backslash or a '$'; otherwise BAD_REPLACEMENT_STRING is raised. For
	 * example, "$1x" passes because '1' follows the '$', while "$x" fails.
	 */
	private void checkReplacementString(final String repval) throws XQueryException {
		final int len = repval.length();
		char searchChar = '$';
		int i = repval.indexOf(searchChar);
		while(i >= 0) {
			final boolean precededByBackslash = i > 0 && repval.charAt(i - 1) == '\\';
			final boolean followedByDigit = i + 1 < len && Character.isDigit(repval.charAt(i + 1));
			if(!precededByBackslash & !followedByDigit)
				XQueryDynamicException.BAD_REPLACEMENT_STRING.raise(repval);
			i = repval.indexOf(searchChar, i + 1);
		}
		searchChar = '\\';
		i = repval.indexOf(searchChar);
		while(i >= 0) {
			final boolean followedByBackslash = i + 1 < len && repval.charAt(i + 1) == '\\';
			final boolean followedByDollar = i + 1 < len && repval.charAt(i + 1) == '$';
			if(!followedByBackslash & !followedByDollar)
				XQueryDynamicException.BAD_REPLACEMENT_STRING.raise(repval);
			// Advancing by two steps over an escaped pair, so the second backslash of a doubled
			// pair is not checked as the start of a new escape.
			i = repval.indexOf(searchChar, i + 2);
		}
	}
}
