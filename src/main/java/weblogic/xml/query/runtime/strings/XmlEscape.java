/*
 * Escapes the first argument's string by passing its characters through
 * Serializer.STRING.normalize and returns them as one string token. Later calls return null.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * Escapes the characters of a string using the Serializer.STRING
 * character mapping.
 */
public final class XmlEscape
	extends FunctionIterator
{
  	public XmlEscape(Context context, TokenIterator[] subIters)
	{
		  super(context, subIters);
  	}

	protected final void init() throws XQueryException {
    	super.init();
	}

	protected final Token fetchNext() throws XQueryException {
		if (m_done) return null;
		m_done = true;

		StringToken tok = (StringToken) m_subIters[0].next();
		// An empty argument gives no result at all, rather than an empty string.
		if (tok == null) return null;
		char [] orig = tok.getStringValue().toCharArray();
		// toCharArray supplies a new array, so normalize works on a copy and never touches the
		// token's own string.
		char [] escaped = Serializer.STRING.normalize(orig, true);
		return m_tokenFactory.createString(escaped);
	}
}
