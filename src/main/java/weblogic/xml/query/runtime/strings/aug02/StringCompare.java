package weblogic.xml.query.runtime.strings.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
* Compare two strings A and B according to the collator rules.
* Return <0 if A<B, >0 if A>B, and 0 if they are equal
**/
public class StringCompare extends FunctionIterator {
    public StringCompare(Context inContext,
                         TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }

    // always only return one thing
    @Override
    protected final void init() throws XQueryException {
        super.init();
    }

    @Override
    protected final Token fetchNext() throws XQueryException {
        if (m_done)return null;
        m_done=true;
        // If either string argument is empty the result is the empty sequence, and the collation
        // argument is never read.
        if(m_subIters[0].hasNext() &&
           m_subIters[1].hasNext()) {
            String comparand1 = ((StringToken)m_subIters[0].next()).getStringValue();
            String comparand2 = ((StringToken)m_subIters[1].next()).getStringValue();
		XQueryCollator collator;
		// A third argument names the collation by URI; with only two arguments the context's
		// default collator decides the order.
		if (m_subIters.length == 3) {
			// Extract the collator from the parameters
			URIToken curi = (URIToken)m_subIters[2].next();

			collator = m_context.getCollator(curi.getURIValue());
		} else {
			// Use the default collator
			collator = m_context.getDefaultCollator();
		}
		return m_tokenFactory.createInteger(compare(comparand1, comparand2, collator));
        } else return null;

    }

    /**
     * Compare two strings according to the given collator.
     * Returns one of -1, 0, 1
     */
    public static long compare(String inLeft, String inRight, XQueryCollator inCollator)
    	throws XQueryException
    {
	    // The collator may return any magnitude, so the result is folded to -1, 0 or 1; for
	    // example, 7 becomes 1 and -3 becomes -1.
	    int result = inCollator.compare(inLeft, inRight);

	    if (result < 0)
		    return -1L;
	    else if (result > 0)
		    return 1L;
	    else
		    return 0L;
    }
}
