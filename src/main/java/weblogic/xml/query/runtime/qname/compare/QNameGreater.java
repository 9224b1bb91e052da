package weblogic.xml.query.runtime.qname.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator that tests whether one qname is greater than another.
 */
public class QNameGreater extends ComparisonIterator {

    /** Creates a new QNameGreater. */
    public QNameGreater(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);    
    }

    /** {@inheritDoc} */
    public final boolean compare(Token inLeft, Token inRight)
        throws XQueryException {

        QNameToken left  = (QNameToken) inLeft;
        QNameToken right = (QNameToken) inRight;

        // Ordering compares the URI first, then the local part, both by String.compareTo; the
        // prefix is never consulted. Any URI sorts above no URI. For example, {b}x > {a}z because
        // "b" > "a", and {a}y > {a}x.
        if (left.hasURI()) {
            if (right.hasURI()) {                
                // if both have URIs
                String luri = left.getURI().getURIValue();
                String ruri = right.getURI().getURIValue();

                int cmp = luri.compareTo(ruri);

                if (cmp == 0)
                    return compareLocal(left, right);
                else 
                    return (cmp > 0);
            }
            // if only the left has a URI, it is greater
            return true;
        } else {
            if (right.hasURI()) {               
                return false;
            }
            // if neither has URIs, compare local parts
            return compareLocal(left, right);
        }
    }

    /** only compares the local names. */
    private static boolean compareLocal(QNameToken inLeft, QNameToken inRight) {
        String llocal = inLeft.getName().getStringValue();
        String rlocal = inRight.getName().getStringValue();
        // Strictly greater, so equal local parts give false.
        return (llocal.compareTo(rlocal) > 0);
    }
}
