/*
 * Looks up the parent of the first input node through the data source of that node's identifier
 * and streams the parent's tokens; the input is not read further. The result is empty when the
 * input is empty or the node has no parent.
 */
package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  Retrieve the parent axis of the given input tokens. This method uses ID's
 *  from the DataSource. If there is no parent, null is returned.
 *
 */
public class Parent
    extends FirstOrderIterator
{
    private static final int ST_DONE = 0;
    private static final int ST_FIRST = 1;
    private static final int ST_NEXT = 2;

    /**
     * Opened only on entering ST_NEXT, which is why deinit checks the state before closing it.
     */
    private TokenIterator m_parent;
    private int m_state;

    public Parent( Context  inContext, TokenIterator[] inSubIters )
    {
        super(inContext, inSubIters);
    }

    @Override
    protected final void init() throws XQueryException
    {
        m_state = ST_FIRST;
    }

    @Override
    protected void deinit() throws XQueryException
    {
        if (m_state == ST_NEXT)
            m_parent.close();
    }

    @Override
    protected final Token fetchNext() throws XQueryException
    {
        Token tok;
        switch (m_state)
        {
        case ST_DONE:
            return null;

        case ST_FIRST:
            // Only this one token is used; it must be a node token with an identifier.
            tok = m_subIters[0].next();
            if (tok == null)
            {
                m_state = ST_DONE;
                return null;
            }

            NodeToken token = (NodeToken)tok;
            Identifier id = token.getID();

            DataSource ds = id.getDataSource();
            Identifier parent = ds.getParent( id );
            if (parent == null)
            {
                m_state = ST_DONE;
                return null;
            }

            m_parent = ds.getTokenIterator(parent);
            m_parent.open();
            m_state = ST_NEXT;
          
                // fall through

        case ST_NEXT:            
            // The state stays ST_NEXT, so each further call takes the next parent token until the
            // iterator returns null.
            return m_parent.next();

        default:
            throw new IllegalStateException();
        }
    }
}
