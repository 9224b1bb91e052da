package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  Retrieve the root of the given input token.
 *  
 *
 */
public final class Root
    extends FirstOrderIterator
{
    private boolean m_first;
    private TokenIterator m_root;

    public Root( Context inContext, TokenIterator[] inSubIters )
    {
        super(inContext, inSubIters);
    }

    @Override
    protected final void init() throws XQueryException
    {
        m_first = true;
    }

    @Override
    protected final Token fetchNext() throws XQueryException
    {
        if (m_first)
        {
            m_first = false;

            // Only the first input item is examined. peekNext leaves it in place, so a document
            // item can be read whole through m_root. Empty input returns null with m_root unset.
            Token tok = m_subIters[0].peekNext();
            if (tok == null)
                // nothing here
                return null;

            // document token
            if (20482 == tok.getKind())
            {
                // We're only returning the topmost document
                // Rip out the document tree and use it myself.
                m_root = new ItemIterator(m_subIters[0]);
            }
            else
            {
                // We are starting with a node token. Walk up its parents
                // in the source datastore to the root and iterate over it.
                Identifier id = ((NodeToken)tok).getID();
                DataSource ds = id.getDataSource();
                Identifier parent = ds.getParent( id );
                // Parents are followed until getParent returns null, and the last id reached is
                // the root.
                while ( parent != null )
                {
                    id = parent;
                    parent = ds.getParent( id );
                }
                
                
                m_root = ds.getTokenIterator(id);
            }
            
            m_root.open();
        }

        // Push through the root's contents.
        return m_root.next();
    }

    @Override
    protected final  void deinit() throws XQueryException
    {
        // m_root is set only when the first fetch found a token, so an empty input leaves nothing
        // to close.
        if (m_first == false && m_root != null)
            m_root.close();
    }
}
