/*
 * Returns the serialized form of the first item of the single argument as a string token, or
 * nothing when the argument is empty. Only the first item is read.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SerializeAtomic extends FunctionIterator {

    public SerializeAtomic (Context context, TokenIterator[] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
    }

    protected Token fetchNext() throws XQueryException {

        if (m_done) { return null; }

        // We'll only iterate once
        m_done = true;

        // An item that is not an AtomicToken fails here with a ClassCastException.
        AtomicToken atom = (AtomicToken) m_subIters[0].next();
        if (atom == null) {
          return null;
        } else {
          return m_tokenFactory.createString(atom.serialize());
        }
    }
}
