/*
 * Emits the characters of its single argument's string one at a time as integer tokens, driven by
 * a three-state machine. The first fetch reads the argument and caches its chars, each later fetch
 * advances m_index, and once the state is ST_DONE every fetch returns null. init resets the state
 * to ST_INITIAL.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final
class StringToCodepoints extends FunctionIterator {
	
	private final short ST_INITIAL = 1;
	private final short ST_NEXT = 2;
	private final short ST_DONE = 3;

	private short m_state = ST_INITIAL;
	private char[] m_chars = null;
	private int m_index = 0; // into m_chars
	
	public StringToCodepoints(final Context inContext,
							  final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
		// exactly one argument
		assertArity(1, 1);
		m_state = ST_INITIAL;
	}

	protected final Token fetchNext() throws XQueryException {
		switch (m_state) {
		case ST_INITIAL: {
			final Token t = m_subIters[0].next();
			if(t == null) {
				m_state = ST_DONE;
				return null;
			}
			m_chars = ((StringToken)t).getStringValue().toCharArray();
			m_index = 0;
			m_state = ST_NEXT;
		}
			// fall through
			case ST_NEXT:
				break;
			case ST_DONE:
				return null;
			default:
				throw new IllegalStateException();
		}
		// For an empty string this check is reached on the first fetch, so no tokens are produced.
		if(m_index == m_chars.length) {
			m_state = ST_DONE;
			return null;
		}
		// The values are UTF-16 code units, so a supplementary character yields its two surrogate
		// values rather than one codepoint.
		return m_tokenFactory.createInteger((long)m_chars[m_index++]);
	}
}
