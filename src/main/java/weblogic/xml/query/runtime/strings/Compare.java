/*
 * Compares two strings under a collation and returns -1, 0 or 1 as an integer token. An optional
 * third argument supplies a collation URI that the context resolves to a collator; otherwise the
 * context's default collator is used. The static compare method clamps the collator's raw result
 * so that callers only ever see these three values.
 */
package weblogic.xml.query.runtime.strings;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
*
* Compare (Left,Right) - returns -1 if Left is before Right
* in sort order, 0 if equal and 1 if Left is after Right.
*/
public class Compare extends FunctionIterator {

    public Compare(final Context context,
                     final TokenIterator[] subIters)
    {
        super(context, subIters);
    }

    protected final void init() throws XQueryException {
        super.init();
    }

    protected final Token fetchNext() throws XQueryException {
        if (m_done) return null;

        m_done = true;

        // If either operand sequence is empty, the function yields the empty sequence instead of a
        // number.
        if (!m_subIters[0].hasNext() || !m_subIters[1].hasNext() ) {
            return null;
        }

        String comp1, comp2;
        comp1 = ((StringToken) m_subIters[0].next()).getStringValue();
        comp2 = ((StringToken) m_subIters[1].next()).getStringValue();
        XQueryCollator collator;
        // A third sub-iterator is present only when a collation URI was passed.
        if (m_subIters.length == 3) {
            String uri = ((StringToken) m_subIters[2].next()).getStringValue();
            collator = m_context.getCollator(uri);
        }
        else {
            collator = m_context.getDefaultCollator();
        }

        return m_tokenFactory.createInteger(compare(comp1, comp2, collator) );
    }

    public static long compare(final String inLeft, final String inRight, 
							   final XQueryCollator inCollator) {
        // A collator may return any negative or positive int; for example, a raw result of -7 maps
        // to -1 and 12 maps to 1.
        int result = inCollator.compare(inLeft, inRight);
		if(result < 0) return -1;
		if(result > 0) return 1;
		return 0;
    }
}
