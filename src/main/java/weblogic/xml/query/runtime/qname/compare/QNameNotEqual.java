/*
 * Tests two QName tokens for inequality by negating QNameToken.equals, so for any pair its result
 * is the opposite of what QNameEqual returns.
 */
package weblogic.xml.query.runtime.qname.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator that compares two qnames for inequality.
 */
public class QNameNotEqual extends ComparisonIterator {

    /** Creates a new QNameNotEqual. */
    public QNameNotEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);    
    }

    /** {@inheritDoc} */
    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {
            
        // Both casts require QName tokens from the comparison iterator.
        return !((QNameToken) inLeft).equals((QNameToken) inRight);
    }
}
