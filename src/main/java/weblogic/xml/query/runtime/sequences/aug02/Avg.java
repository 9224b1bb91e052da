/*
 * Turns the superclass's sum into fn:avg by dividing it by m_count, and returns an empty sequence
 * instead of a value for empty input.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class Avg extends Sum {
    public Avg(Context inContext, TokenIterator[] inSubIters) {
	super(inContext, inSubIters);
    }

    protected Token fetchNext() throws XQueryException {
	if (m_done)
	    return null;

	// If the first iterator is exhausted, return an empty sequence.
	if (!m_subIters[0].hasNext()) {
	    m_done = true;
	    return null;
	} else { 
	    // The cast holds only if the superclass result is a DoubleToken.
	    return m_tokenFactory.createDouble(((DoubleToken)super.fetchNext()).getDoubleValue() / m_count);
	}
    }
}
