/*
 * Streams its first input one item at a time, converting each item to xs:double through one shared
 * Any2Double, so the output holds one double per input item. init clears m_done and close sets it,
 * so fetchNext yields nothing outside an open/close cycle.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Converts each item of its input to xs:double.
 *
 */
public class DataDouble extends FirstOrderIterator {

    boolean m_done = true;

    ItemIterator m_itemIter = new ItemIterator();

    Any2Double m_any2Double;

    public DataDouble(Context inContext, TokenIterator[] inSubIters)
            throws XQueryException {

        super(inContext, inSubIters);
        m_any2Double = new Any2Double(inContext,null);
    }

    public void setTokenFactory(TokenFactory inTokenFactory) {
        super.setTokenFactory(inTokenFactory);
        m_any2Double.setTokenFactory(inTokenFactory);
    }


    protected final void init() throws XQueryException {
        m_done = false;
    }

    protected final Token fetchNext() throws XQueryException {
        if(m_done) return null;
        else if(!m_subIters[0].hasNext()) {
            m_done = true;
            return null;
        }
        // The item iterator is bound, opened and closed again on every call, so each conversion
        // works over a freshly opened view of the input.
        m_itemIter.bind(m_subIters[0]);
        m_itemIter.open();
        Token result = m_any2Double.exec(m_itemIter);
        m_itemIter.close();

        return result;
    }

    public final void close() throws XQueryException {
        super.close();
        m_done = true;
    }
}
