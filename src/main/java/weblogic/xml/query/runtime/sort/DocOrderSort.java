/*
 * Orders the buffered items of the input by comparing the node ID of each item's first token.
 * GeneralSort does the reading, sorting and replay. A clone also takes the cloned query
 * terminator.
 */
package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.ItemInBuffer;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This sorts a set of nodes into document order.
 */


public class DocOrderSort extends GeneralSort  {
    public DocOrderSort (Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException  {
        DocOrderSort retval = (DocOrderSort) super.clone(inContext);
        
        retval.setQueryTerminator(inContext.getCloneFor(m_qt));
        
        return retval;
    }
    
    public XQueryType [] getTypeAnnot()  {
        return new XQueryType [0];
    }

    /**
     * Only each item's first token is cast to NodeToken, so an item that starts with a non-node
     * token fails the cast.
     */
    protected int comparison(ItemInBuffer i1, ItemInBuffer i2) {
        return ((NodeToken)m_buffer.get(i1.start)).getID().
            compareTo(((NodeToken)m_buffer.get(i2.start)).getID());
    }

}
