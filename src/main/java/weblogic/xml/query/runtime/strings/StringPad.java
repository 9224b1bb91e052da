/*
 * Repeats the source string a given number of times and returns the result as one string token.
 * The count may be an integer or a decimal, and decimals are rounded by DecimalRound before use.
 * If either argument is empty, the result is the empty sequence (null).
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.numeric.DecimalRound;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StringPad extends FunctionIterator {
	
	public StringPad(final Context inContext,
                          final TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}
	
	protected final void init() throws XQueryException {
		super.init();
	}
	
	protected final Token fetchNext() throws XQueryException {
		if(m_done) return null;
		m_done = true;
		
		// slot 0 is source string
		final Token str = m_subIters[0].next();
		if(str == null)
			return null;
		
		// slot 1 is the repeat count
		final Token count = m_subIters[1].next();
		if(count == null)
			return null;
		
		long longValue;
		switch(count.getKind()) {
		// Only the two token kinds marked decimal and integer are accepted; any other kind raises
		// IllegalArgumentException carrying that kind's name.
		case 3079: // decimal
			longValue = DecimalRound.round(((DecimalToken)count).getDecimalValue()).longValue();
			break;
		case 3089: // integer
			longValue = ((IntegerToken)count).getIntegerValue();
			break;
		default:
			throw new IllegalArgumentException(Token.Kind.toString(count.getKind()));
		}
		
		// A negative count is reported as a bad argument that names both the value and the
		// function.
		if(longValue < 0) {
			reportUserError(XQueryDynamicException.FN_BAD_ARG, Long.toString(longValue), 
							m_operator.getName().serialize());
		}
		
		StringBuffer result = new StringBuffer();
		String sString = ((StringToken)str).getStringValue();
		// A count of 0 gives ""; "ab" with a count of 3 gives "ababab". The output length is the
		// count multiplied by the source length.
		for (int i = 0; i < longValue; i++) {
			result.append(sString);
		}
		return m_tokenFactory.createString(result.toString());
	}
}
