package weblogic.xml.query.runtime.qname.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator that compares two qnames for equality.
 */
public class QNameEqual
    extends ComparisonIterator {

    /** Creates a new QNameEqual. */
    public QNameEqual(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);    
    }

    /**
     * Returns whether the two QName tokens are equal.
     *
     * @param inLeft  the first of the two tokens to compare
     * @param inRight the second of the two tokens to compare.
     * @return true if <code>inLeft</code> equals <code>inRight</code>
     */
    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {
            
        // Equality is whatever QNameToken.equals decides. A non-QName operand fails the cast.
        return ((QNameToken) inLeft).equals((QNameToken) inRight);
    }
}
