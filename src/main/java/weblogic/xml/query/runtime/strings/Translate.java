package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Performs a translate on a string.
 */
public final class Translate
	extends FunctionIterator
{
	public Translate(Context inContext, TokenIterator[] inSubIters)
	{
		super(inContext, inSubIters);
	}

	protected final void init() throws XQueryException
	{
		super.init();
	}

	protected final Token fetchNext() throws XQueryException
	{
		if (m_done) return null;
		m_done = true;

		// first arg null check
		if (!m_subIters[0].hasNext()) {
			return m_tokenFactory.createString("", true);
		}

		String srcval = ((StringToken) m_subIters[0].next()).getStringValue();
		String map = ((StringToken) m_subIters[1].next()).getStringValue();
		String trans = ((StringToken) m_subIters[2].next()).getStringValue();

		String result = Translate.translate(srcval, map, trans);
		return m_tokenFactory.createString(result);
	}


	/**
	 * Replaces each character of src found in map by the character at the
	 * same position in trans; characters of map without a counterpart in
	 * trans are removed.
	 */
	public static final String translate(String src, String map, String trans)
	{
		// An empty source or map, or identical map and trans, leaves src unchanged.
		if ((src.length() == 0) || (map.length() == 0) || map.equals(trans))
			return src;
		else  {
		    int transLen = trans.length();
		    int srcLen = src.length();
		    char[] r = new char[src.length()];

		    int len = 0;
		    for (int i = 0; i < srcLen; i++)
			{
				char c = src.charAt(i);
				// Only the first occurrence of c in map counts. For src "abcd", map "abc" and
				// trans "x", a becomes x and b and c are dropped, giving "xd".
				int j = map.indexOf(c);
		        
				if(j == -1)
				{
					r[len++]=c;
				}
				else if (j < transLen)
					r[len++]=trans.charAt(j);
			}

		    // len can be shorter than src when characters were dropped.
		    return new String(r, 0, len);
		}
	}
}
