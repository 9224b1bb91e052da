/*
 * Builds one string token from a sequence of integer codepoints read from the single argument
 * iterator, checking each value against the XML character ranges before appending it. fetchNext
 * returns the whole string on its first call and null on every later call, guarded by m_done.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final 
class CodepointsToString extends FunctionIterator {
	
	public CodepointsToString(final Context inContext,
							  final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException {
		super.init();
		assertArity(1, 1);
	}

	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;

		// slot 0 is codepoint sequence
		Token t = m_subIters[0].next();
		// An empty argument sequence yields the zero-length string, not an empty result.
		if(t == null)
			return m_tokenFactory.createString("", true);

		final StringBuffer buf = new StringBuffer();
		while(t != null) {
			final long l = ((IntegerToken)t).getIntegerValue();
			// XMLCharacter = 0x9 | 0xA | 0xD | #x20-#xD7FF 
		    //              | #xE000-#xFFFD | #x10000-#x10FFFF 
			if(l < 0 || l > 0x10FFFF)
				reportUserError(XQueryDynamicException.BAD_CODEPOINT);  
			// Values above 0xFFFF bypass the char check because casting them to char would
			// truncate them; appendCodePoint writes them as a surrogate pair, so 0x1F600 adds two
			// chars to buf.
			if(l > 0xFFFF) {
				buf.appendCodePoint((int)l);
				t = m_subIters[0].next();
				continue;
			}
			final char c = (char)l;
			if(!Util.isXMLCharacter(c))
				reportUserError(XQueryDynamicException.BAD_CODEPOINT);  
			buf.append(c);
			t = m_subIters[0].next();
		}
		return m_tokenFactory.createString(buf);
	}

}
