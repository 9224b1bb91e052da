package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.core.MatchIterator;
import weblogic.xml.query.runtime.node.Deflate;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/** 
 * 
 * Operator returns a stream of attribute nodes with respect to the 
 * context node Note, namespace attributes are not returned from this iterator
 *
 */
public class 
AttributesSingle 
extends  FirstOrderIterator
implements NodeTestInterface 
{
    //----------------------------------------------------------------------
    //  Operator States
    //----------------------------------------------------------------------

    /** End state. */
    private final static byte ST_DONE               = 0;
    /** Start of element. */
    private final static byte ST_START_ELEMENT      = 1;
    /** Inside element. */
    private final static byte ST_IN_ELEMENT         = 2;
    /** Inside an element attribute. */
    private final static byte ST_IN_ATTRIBUTE       = 3;

    //----------------------------------------------------------------------
    //  Member Variables
    //----------------------------------------------------------------------

    /** State information. */
    private byte m_state;
    /** Element iterator. */
    private TokenIterator m_element;
    /** The node test to apply to each token. */
    private NodeTest m_nodeTest;
    /** The Identifier object that needs to be recreated with every node. */
    private Identifier m_curId;
    /** The IdentifierFactory for the current identifier. */
    private IdentifierFactory m_idFactory;
    /** If true build IDs otherwise, leave them blank. */ 
    private boolean m_optIds;

    //----------------------------------------------------------------------
    //  Constructors
    //----------------------------------------------------------------------

    /** 
     * Create the Attributes Single iterator.
     * 
     * @param inContext Context object holding the
     * current state of the query. 
     * @param inSubIters TokenIterator with the actual query. 
     */
    public AttributesSingle(Context inContext, 
                            TokenIterator[] inSubIters) {
        this(inContext, inSubIters, null, false);
    }

    /** 
     * Create the Attributes Single iterator optionally managing ID values.
     * 
     * @param inContext Context object holding the
     * current state of the query. 
     * @param inSubIters TokenIterator with the actual query. 
     * @param IdOpt This is used to ID nodes.
     */
    public AttributesSingle(Context inContext, 
                            TokenIterator[] inSubIters,
                            boolean IdOpt) {
        this(inContext, inSubIters, null, IdOpt);
    }

    /** 
     * Create the Attributes Single iterator with a node test optionally managing
     * ID values.
     * 
     * @param inContext Context object holding the
     * current state of the query. 
     * @param inSubIters TokenIterator with the actual query. 
     * @param inNodeTest Node test applied against every node returned. 
     * @param IdOpt This is used to ID nodes.
     */
    public AttributesSingle(Context inContext, 
                            TokenIterator[] inSubIters, 
                            NodeTest inNodeTest,
                            boolean IdOpt) {
        super(inContext, inSubIters);
        m_nodeTest=inNodeTest;
        m_optIds = IdOpt;
    }

    //----------------------------------------------------------------------
    //  TokenIterator Interface Methods
    //----------------------------------------------------------------------

    /**
     * Clone this iterator.  
     */
    public TokenIterator clone(CloningContext inContext)
         throws CloneNotSupportedException
    {
        // Operands may be null here for the same reason; the producer is attached later through
        // setProducer.
        TokenIterator[] subIters = m_subIters == null ?
            null : inContext.getCloneFor(m_subIters);
        AttributesSingle result = new AttributesSingle(inContext.getContext(), 
                                                subIters, m_nodeTest, m_optIds);
        result.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
        result.setFrom(this);
        return result;
    }

    //----------------------------------------------------------------------
    //  NodeTestInterface Methods
    //----------------------------------------------------------------------

    /** Set the node test. */
    public void setNodeTest(NodeTest nt) { m_nodeTest=nt; }

    /** Get the node test. */
    NodeTest getNodeTest() { return m_nodeTest; }

    //----------------------------------------------------------------------
    //  BaseIterator Interface Methods
    //----------------------------------------------------------------------

    public void setProducer(TokenIterator inProducer) {
        // When owned by AttributesMap, this iterator is built with no operands, so a one-slot
        // array is created for the first producer.
        if (m_subIters==null) {
            m_subIters = new TokenIterator[1];
        }
        m_subIters[0]=inProducer;
    }

    /** 
     * Intialize the AttributesSingle iterator.
     */
    protected final void init() 
        throws XQueryException 
    {
        // Clearing m_element keeps close from closing an iterator left over from an earlier run.
        m_element=null;
        m_state=ST_START_ELEMENT;
    }

    /** 
     * End iteration and close all iterators.
     */
    public void close()
        throws XQueryException
    {
        m_state=ST_DONE;
        // m_element is either the Deflate content iterator or the producer itself, depending on
        // what the first item was.
        if (m_element != null) {
            m_element.close();
        }
        genericClose();
    }

    
    /** 
     *  Fetch the next result. 
     */
    protected final Token fetchNext() 
        throws XQueryException 
    {
        Token tok;

        // Each state either returns a token or changes state and loops again; ST_DONE always
        // returns null, so the loop ends.
        while (true) {
            switch(m_state) 
            {
            case ST_DONE: 
                return null;
            case ST_START_ELEMENT: 
                // Only the first producer item is examined. A full node token is unpacked through
                // Deflate, an element begin is read in place, and anything else gives an empty
                // result.
                tok=m_subIters[0].peekNext();
                if (tok == null) {
                    m_subIters[0].close();
                    m_state=ST_DONE;
                    return null;
                }
                switch (tok.getKind()) {
                case 4101: // full node token
                    m_subIters[0].next();
                    // The producer is closed once its single full node is taken; the unpacked
                    // content is then read through its own iterator.
                    m_subIters[0].close();
                    FullNodeToken fnt = (FullNodeToken)tok;
                    if (fnt.getBeginKind() == 20483) {
                        m_element = Deflate.getContent(fnt, m_context, m_tokenFactory);
                        m_element.open();
                    } else {
                        // not an element
                        m_state=ST_DONE;
                        return null;
                    }
                    break;
                case 20483: // element begin
                    // Here the element is read directly from the producer, so closing m_element
                    // later also closes the producer.
                    m_element=m_subIters[0];
                    break;
                default:
                    // not an element
                    m_state=ST_DONE;
                    return null;
                }
                Token begin = m_element.next();
                // The begin token's identifier is cloned as a counter. Every attribute or
                // namespace node after it moves the counter one step, whether it is returned or
                // not, so each returned attribute gets the identifier its position implies.
                // Without a source identifier, no identifiers are assigned.
                if (m_optIds) {
                    final Identifier id = ((NodeToken)begin).getID();
                    if (id != null) {
                        m_idFactory = id.getFactory();
                        m_curId = m_idFactory.createClone(id);
                    } else {
                        m_idFactory = null;
                        m_curId = null;
                    }
                }
                // skip the namespace attributes
                tok=m_element.peekNext();
                // Namespace attributes are never returned, but each one still advances the
                // identifier counter.
                while (tok.getKind()==4098) {
                    if (m_optIds && m_curId != null) {
                        m_idFactory.simNextId(m_curId);
                    }
                    m_element.next();
                    tok=m_element.peekNext();
                }
                // fallthrough
                m_state=ST_IN_ELEMENT;
            // Attributes are expected to come before all other children. The first token that is
            // not an attribute ends the scan, and later content is never examined.
            case ST_IN_ELEMENT: 
                tok=m_element.next();
                switch(tok.getKind()) {
                case 4101: // full node token
                    FullNodeToken fnt = (FullNodeToken)tok;
                    // A full node attribute is returned whole as one token, so it needs no
                    // ST_IN_ATTRIBUTE step.
                    if (fnt.getBeginKind() == 20481) {
                        // if we have a node test we have to check
                        if (m_nodeTest!=null && !MatchIterator.doNodeTest(
                                            m_nodeTest, fnt, m_context))
                        {
                            if (m_optIds && m_curId != null) {
                                m_idFactory.simNextId(m_curId);
                            }
                            continue; // not matched
                        }
                        if (m_optIds && m_curId != null) {
                            m_curId = m_idFactory.
                                                createNextId(m_curId); 
                            // The returned attribute is rebuilt with the new identifier, and
                            // markEnd is then given that new identifier.
                            tok=m_tokenFactory.createNode(tok, m_curId);
                            m_idFactory.markEnd(m_curId);
                        }
                        return tok;
                    }
                    m_state=ST_DONE;  // past the attributes
                    continue;
                case 20481: // attribute begin
                    // if we have a node test we have to check
                    if (m_nodeTest!=null && !MatchIterator.doNodeTest(
                                            m_nodeTest, tok, m_context)) {
                        if (m_optIds && m_curId != null) {
                            m_idFactory.simNextId(m_curId);
                        }
                        // A rejected attribute is consumed up to and including its token of kind
                        // 8193, so the next read starts at the following sibling.
                        while (tok.getKind()!=8193) {
                            tok=m_element.next();
                        }
                        continue; // not matched
                    }
                    if (m_optIds && m_curId != null) {
                        m_curId = m_idFactory.
                                                createNextId(m_curId); 
                        tok=m_tokenFactory.createNode(tok, m_curId);
                    }
                    // The attribute's begin token is returned now; its remaining tokens are passed
                    // through one per call in ST_IN_ATTRIBUTE.
                    m_state=ST_IN_ATTRIBUTE;
                    return tok;
                default:
                    // past the attributes
                    m_state=ST_DONE;
                    continue;
                }
            case ST_IN_ATTRIBUTE:
                tok=m_element.next();
                // The token of kind 8193 is still returned, and reading resumes with the next
                // sibling in ST_IN_ELEMENT.
                if (tok.getKind()==8193) {
                    m_state=ST_IN_ELEMENT;
                    if (m_optIds && m_curId != null) {
                        m_idFactory.markEnd(m_curId); 
                    }
                }
                return tok;
            default: throw new IllegalStateException();
            }
        }
    }
    
    public void draw(Grapher g) {
		super.draw(g);
        if (m_nodeTest!=null) {
		    g.attribute(getName(), "nodeTest", m_nodeTest.toString());
        }
    }
} // End of AttributesSingle
