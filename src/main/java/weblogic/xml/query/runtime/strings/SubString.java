package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.numeric.DoubleRound;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This is the iterative implementation of substring(). It supports both the
 * substring(source,start) function, as well as the
 * substring(source,start,length) function
 */
public final class SubString
	extends FunctionIterator
{
	public SubString(Context inContext, TokenIterator[] inSubIters)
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
		
		// if source string is null, return ""
		if (m_subIters[0].peekNext() == null) return m_tokenFactory.createString("", true);

		// if source string is zero length, return ""
		String src = ((StringToken) m_subIters[0].next()).getStringValue();
		if (src.length() == 0) return m_tokenFactory.createString("", true);
		
		double start = getDoubleValue(m_subIters[1].next());
		// if no length parm, use infinite
		double len;
		// A third argument is the length; without one the substring runs to the end of src.
		if (m_subIters.length == 3)
			len = getDoubleValue(m_subIters[2].next());
		else
			len = Double.POSITIVE_INFINITY;
		
		String substr = substring(src, start, len);
		return m_tokenFactory.createString(substr);
	}


	private static double getDoubleValue(Token t)
	{
		// Kind 3080 is read as a double. Any other kind is cast to IntegerToken and widened to
		// double.
		return (t.getKind() == 3080)
			? ((DoubleToken) t).getDoubleValue()
			: ((IntegerToken) t).getIntegerValue();
	}


	/**
	 * start is 1-based. Example for "hello" with rounded start 2 and length 3: start becomes index
	 * 1, end 4, result "ell". With start 0 and length 3: start -1, end 2, result "he".
	 */
	private static String substring(String src, double start, double len)
	{
		// any invalid bounds just give back ""
		if (Double.isNaN(start) || Double.isNaN(len) || 
			Double.isInfinite(start) || (len < 0))
			return "";

		// round all numbers arguments
		start = DoubleRound.round(start);
		
		// string args are 1 based
		start--;

		// A start past the last character selects nothing.
		if (start >= src.length())
			return "";
		
		// A positive infinite length survives the check above and means "to the end".
		if (len == Double.POSITIVE_INFINITY)
			return (start > 0) ? src.substring((int) start) : src;

		double end = start + DoubleRound.round(len);
		// An end beyond the string is clamped by taking everything from start.
		if (start > 0)
			return (end <= src.length())
				? src.substring((int) start, (int) end) : src.substring((int) start);

		// start <= 0
		if (end <= 0)
			return "";
		return (end <= src.length()) ? src.substring(0, (int) end) : src;
	}
}
