package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns a stream of attribute nodes for every input item. 
 * <p>
 * Order: Results are listed in document order with respect to the items in
 * producer and in the order of the axis for the results for every input item.
 */
public class 
AttributesMap
extends  FirstOrderIterator
implements NodeTestInterface
{
    AttributesSingle m_attrs;
    ItemIterator m_itemIter;

    byte m_state;

    static final byte ST_DONE=0;
    static final byte ST_FIRST=1;  // always issue next
    static final byte ST_IN_NODE=2;

    public
    AttributesMap(Context inContext, TokenIterator[] suboperator)
    {
        this(inContext, suboperator, null, false);
    }

    public
    AttributesMap(Context inContext, TokenIterator[] suboperator, 
                    boolean inIds)
    {
        this(inContext, suboperator, null, inIds);
    }

    public
    AttributesMap(Context inContext, TokenIterator[] suboperator, 
                                        NodeTest inNodeTest, boolean inIds)
    {
        super(inContext, suboperator);
        // The inner iterator starts with no producer; one is attached for each input item in
        // fetchNext.
        m_attrs = new AttributesSingle(inContext, null, inNodeTest, inIds);
        m_itemIter=new ItemIterator();
    }

    /**
     * Used by clone so the copy gets the already cloned inner iterator, with its node test
     * included.
     */
    private
    AttributesMap(Context inContext, TokenIterator[] suboperator, 
                                AttributesSingle  inAttributesSingle)
    {
        super(inContext, suboperator);
        m_attrs=inAttributesSingle;
        m_itemIter=new ItemIterator();
    }

    /** 
     * Set the token factory. 
     */
    public void setTokenFactory(TokenFactory inTokenFactory) {
        // Forwarded so the inner iterator creates its attribute tokens with the same factory as
        // this iterator.
        super.setTokenFactory(inTokenFactory);
        m_attrs.setTokenFactory(inTokenFactory);
    }

    /** Clone this object.*/
    public TokenIterator clone(CloningContext inContext)
         throws CloneNotSupportedException
    {
        AttributesMap result = new AttributesMap(inContext.getContext(), 
                       inContext.getCloneFor(m_subIters),
                       (AttributesSingle)m_attrs.clone(inContext));
        result.setTokenFactory(
                inContext.getCloneFor(m_tokenFactory));
        result.setFrom(this);
        return result;
    }

    /**
     * Sets a node test for this axis iterator.
     */
    public void setNodeTest(NodeTest nt) {
        m_attrs.setNodeTest(nt);
    }

    /** 
     * Reset the state to the first item.
     * @throws XQueryException 
     */
    protected void init()
        throws XQueryException
    {
        m_state=ST_FIRST;
    }

    /**
     * Close any underlying iterator if needed.
     */
    protected void deinit()
        throws XQueryException
    {
        // The inner iterator is open only in ST_IN_NODE, so it is closed only then.
        if (m_state==ST_IN_NODE) {
            m_attrs.close();
        }
        m_state=ST_DONE;
    }
    
    /**
     * Produces the attribute tokens for the items in the producer.
     */
    protected Token fetchNext()
        throws XQueryException
    {
        switch(m_state) {
        case ST_DONE:
            return null;
        case ST_FIRST:
            if (!m_subIters[0].hasNext()) {
                m_state=ST_DONE;
                return null;
            }
            // The item iterator exposes one producer item at a time, so the inner iterator sees a
            // single context node for each open.
            m_itemIter.bind(m_subIters[0]);
            m_attrs.setProducer(m_itemIter);
            m_attrs.open();
            m_state=ST_IN_NODE;
            // If the first item has no attributes, control falls through to the loop below, which
            // moves on to later items.
            if (m_attrs.hasNext()) {
                return m_attrs.next();
            }
            // continue
        case ST_IN_NODE:
            break;
        default:
            throw new IllegalStateException();
        }
        // Items without attributes are skipped here. The rest of the current item is drained so
        // the producer sits at the next item, and then the inner iterator is reopened on that
        // item.
        while (!m_attrs.hasNext()) { // until we find another doc node
            // we are done with the old node
            m_itemIter.exhaust();
            m_attrs.close();
            if (!m_subIters[0].hasNext()) {
                m_state=ST_DONE;
                return null;
            }
            m_itemIter.bind(m_subIters[0]);
            m_attrs.setProducer(m_itemIter);
            m_attrs.open();
        }
        return m_attrs.next();
    }

    public void draw(Grapher g) {
        super.draw(g);
        if (m_attrs.getNodeTest()!=null) {
            g.attribute(getName(), "nodeTest", m_attrs.getNodeTest().toString());
        }
    }
    
} // End of AttributesMap
