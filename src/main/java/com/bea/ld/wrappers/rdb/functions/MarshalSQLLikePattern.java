/*
 * Implements an XQuery function that turns a plain text pattern into an SQL LIKE pattern. Its five
 * sub-iterators supply the pattern, prefix, suffix, the characters to escape and the escape
 * character, and fetchNext emits a single string token built by marshalPattern.
 */
package com.bea.ld.wrappers.rdb.functions;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class MarshalSQLLikePattern extends FunctionIterator {

	public MarshalSQLLikePattern(Context inContext, TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected void init() throws XQueryException {
		super.init();
	}


	protected Token fetchNext() throws XQueryException {
		// m_done makes the function yield exactly one token and then end.
		if (m_done) {
			return null;
		}
		m_done = true;

		//pattern
		StringToken patternTok = (StringToken)m_subIters[0].next();
		// A missing pattern token is treated as the empty string, giving just prefix plus suffix;
		// the other four arguments are read without a null check.
		String pattern = (patternTok != null) ? patternTok.getStringValue() : "";
		//prefix
		String prefix = ((StringToken)m_subIters[1].next()).getStringValue();
		//suffix
		String suffix = ((StringToken)m_subIters[2].next()).getStringValue();
		//chars-to-be-escaped
		String escapedChars = ((StringToken)m_subIters[3].next()).getStringValue();
		//escape-char
		char escapeChar = ((StringToken)m_subIters[4].next()).getStringValue().charAt(0);
		
		StringBuffer marshalledPattern = new StringBuffer(pattern.length() + 5);
		marshalPattern(
			pattern, prefix, suffix, escapedChars, escapeChar, marshalledPattern);
		return m_context.getTokenFactory().createString(marshalledPattern);
	}

	/**
	 * Take a plain text pattern and escape the characters
	 * that have special meaning to an SQL LIKE statement.
	 * @return true if any escaping took place
	 */
	public static final boolean marshalPattern(
		String pattern, String prefix, String suffix,
		String escapedChars, char escapeChar, StringBuffer out) {
		// For example, pattern 50%_off with escapedChars %_, escape char \, prefix % and suffix %
		// gives %50\%\_off% and returns true; a null prefix or suffix is simply left out.
		boolean escapingHappened = false;
		int plen = pattern.length();
		if (prefix != null) {
			out.append(prefix);
		}
		for (int i = 0; i < plen; i++) {
			char c = pattern.charAt(i);

			if (escapedChars.indexOf(c) >= 0) {
				escapingHappened = true;
				out.append(escapeChar);
			}
			out.append(c);
		}
		if (suffix != null) {
			out.append(suffix);
		}
		return escapingHappened;
	}

}
