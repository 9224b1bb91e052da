/*
 * Produces the namespace URI of a QName argument as a sequence of at most one item, read from the
 * first token of the single sub-iterator.
 */
package weblogic.xml.query.runtime.qname.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** Returns the namespace URI of a QName. */
public class QNameGetNamespace extends FunctionIterator {

    /** Creates a new QNameGetNamespace iterator. */
    public QNameGetNamespace(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /** Initializes via the superclass. */
    protected final void init() throws XQueryException {
        super.init();
    }

    /** Generates the next item. */
    protected final Token fetchNext() throws XQueryException {
        // m_done makes the first call the only one that yields; every later call returns null,
        // which ends the sequence.
        if (m_done) {
            return null;
        } else {
            m_done = true;
        }
        // An empty argument gives an empty result rather than an error.
        if (!m_subIters[0].hasNext())
            return null;
        Token nextToken = m_subIters[0].next();
        // Precondition: the argument token is a QNameToken.
        return ((QNameToken)nextToken).getURI();
    }
}
