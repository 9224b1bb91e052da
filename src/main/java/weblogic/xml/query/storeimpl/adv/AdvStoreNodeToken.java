/*
 * Serves as the shared base of the stored attribute, document and element tokens, holding the
 * wrapped NodeToken and reading id, type name, nillability and size from it. Its inner
 * NodeIterator streams a node as tokens: the begin token, then each child found through the
 * first-child and right-sibling links of AdvStoreId, then tokens read by index from the typed
 * position up to an end token. open must be called before fetching, and before open or after close
 * fetchNext returns null.
 */
package weblogic.xml.query.storeimpl.adv;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * XQuery Token wrapper.
 */
abstract class AdvStoreNodeToken implements FullNodeToken
{
    protected final NodeToken m_node;

    //*****************************************************************
    // public Token interface
    //*****************************************************************
    public boolean equals(Object obj)
    {
        if (obj == this)
          return true;

        if (obj instanceof Token)
        {
           // Because getKind is fixed, the cast to FullNodeToken assumes any token of the same
           // kind is one; equality then defers to the equals of the iterators returned by
           // getSource.
           if (((Token)obj).getKind() == this.getKind())
               return this.getSource().equals(((FullNodeToken)obj).getSource());
        }
        return false;
    }


    public final short getKind()
    {
        // The same constant for every subclass, so getKind does not tell attribute, document and
        // element apart, while getBeginKind does.
        return 4101;
    }


    public final BooleanToken getNilled()
    {
        return m_node.getNilled();
    }


    public final QNameToken getTypeQName()
    {
        return m_node.getTypeQName();
    }


    public final Identifier getID()
    {
        return m_node.getID();
    }


    public int hashCode()
    {
        // With an AdvStoreId the id hashes to its position, so a node at position 5 gives 6.
        return m_node.getID().hashCode() + 1;
    }


    //*****************************************************************
    // public NodeToken interface
    //*****************************************************************

    /**
     * Returns the size of the corresponding node.
     * <p>Only valid for tokens whose Identifier is an AdvStoreId.
     *
     * @return size of node
     */

    public final int getSize()
    {
        return ((AdvStoreId)m_node.getID()).getSize();
    }


    /**
     * Returns the kind of the wrapped begin token.
     *
     * @return kind of node
     */

    public final short getBeginKind()
    {
        return m_node.getKind();
    }


    /**
     * Returns the Identifier of the corresponding node.
     *
     * @return id of node
     */

    public final Identifier getBeginID()
    {
        return getID();
    }
    //*****************************************************************
    // public FullNodeToken interface
    //*****************************************************************

    protected AdvStoreNodeToken( NodeToken node )
    {
        m_node = node;
    }


    /**
     * Iterates the begin token, the child nodes and the remaining
     * tokens of the node up to its end token.
     */
    public class NodeIterator 
        extends GenericIterator
    {
        AdvStoreId m_curr;
        int m_rest;
        /**
         * Starts at 0, which equals ST_DONE, so fetchNext returns null until open sets ST_BEGIN.
         */
        int m_state;
        boolean m_withIds;

        private static final byte ST_DONE = 0;
        private static final byte ST_BEGIN = 1;
        private static final byte ST_CHILDREN = 2;
        private static final byte ST_REST = 3;

        /*
         * Constructs a NodeIterator instance.
         *
         * @param withIds whether child positions are recalculated before fetching
         */
        public NodeIterator(boolean withIds)
        {
            super(null);
            m_withIds = withIds;
        }


        public TokenIterator clone(CloningContext inContext)
        {
            // The copy begins in the done state and needs its own open.
            return new NodeIterator(m_withIds);
        }


        public final void open()
        throws XQueryException
        {
            super.open();
            m_state = ST_BEGIN;
        }


        public final void close()
        throws XQueryException
        {
            super.close();
            m_state = ST_DONE;
        }


        public Token fetchNext()
        {
            switch (m_state)
            {
                case ST_DONE: 
                    return null;
                case ST_BEGIN: 
                    m_state = ST_CHILDREN;
                    // The begin token is returned first, and the first child is saved for the next
                    // call.
                    m_curr = ((AdvStoreId)m_node.getID()).getFirstChild();
                    return m_node;

                case ST_CHILDREN:
                    if (m_curr != null)
                    {
                        // Each child is read from the child identifier's own source; with ids on,
                        // its position is recalculated first because it may be out of date.
                        AdvSource dataSource = (AdvSource)m_curr.getDataSource();
                        //catch potential dirty pos
                        if (m_withIds)
                           dataSource.recalcPos(m_curr);
                        Token result = dataSource.getToken(m_curr);
                        m_curr = m_curr.getRight();
                        return result;
                    }
                    // Once the children are used up, control falls through to the code after the
                    // switch, so this same call already returns the first remaining token.
                    m_state = ST_REST;
                    m_rest = ((AdvStoreId)m_node.getID()).getTyped();

                case ST_REST:
                    break;

                default: return null;
            }
            AdvSource dataSource =
                    (AdvSource)m_node.getID().getDataSource();
            // Remaining tokens are read by index, starting from the typed value of the node's
            // identifier.
            Token result = dataSource.getToken(m_rest);
            m_rest++;
            // Stops after returning the end token, so the end token is the last result.
            if (Token.Kind.isEnd(result))
                m_state = ST_DONE;

            return result;
        }
    }
}
