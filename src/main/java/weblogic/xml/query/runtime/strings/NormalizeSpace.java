/*
 * Collapses whitespace in its argument's string value: leading and trailing XML whitespace is
 * dropped, and each internal run becomes a single space. fetchNext reads one token and hands its
 * value to the static normalizeSpace, which can also be called directly.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class NormalizeSpace extends FunctionIterator {

	public NormalizeSpace(final Context inContext,
						  final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
	}
	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;
		final Token tok = m_subIters[0].next();
		if(tok == null) 
			return m_tokenFactory.createString("", true);
		final String result = normalizeSpace(((StringToken)tok).getStringValue());
		return m_tokenFactory.createString(result);
	}

	public static final String normalizeSpace(String input) {
		final int l = input.length();
		if(l == 0)
			return input;
		// The output can never be longer than the input, because each input char writes at most
		// one char to r.
		final char[] r = new char[l];
		int k = 0;
		boolean lastWasSpace = true;  // forces leading space to be trimmed
		// Trace for "  a \t b  ": the leading spaces are skipped, then r becomes "a b " with k=4,
		// and the final trim gives "a b"; input made only of whitespace leaves k=0 and returns "".
		for(int j = 0; j < l; j++) {
			if(Util.isXMLWhitespace(input.charAt(j))) {
				if(!lastWasSpace) {
					r[k++] = ' ';
					lastWasSpace = true;
				}
			} else {
				r[k++] = input.charAt(j);
				lastWasSpace = false;
			}
		}
		// knock off trailing space if any
		return lastWasSpace && k > 0 ? new String(r, 0, k - 1) : new String(r, 0, k);
	}
}
