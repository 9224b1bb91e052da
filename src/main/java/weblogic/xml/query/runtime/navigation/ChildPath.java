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
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Iterates along a path of child steps over the input items, applying
 * one node test per level of the path.
 * <p>
 * Order: Results are listed in document order with respect to the 
 * items in producer. The results for every input node are listed 
 * in the order in which they appear in the tree.
 * </p>
 */
public 
class 
ChildPath 
extends  FirstOrderIterator
implements NodeTestInterface
{
    //----------------------------------------------------------------------
    //  Operator States
    //----------------------------------------------------------------------

    /** End state. */
    private final static byte ST_DONE        = 0;
    /** Start iteration at start of children */
    private final static byte ST_NAV_SEQUENCE= 1;
    /** Start of child iteration. */ 
    private final static byte ST_FIND_MATCH  = 2;
    /** Inside a child node. */
    private final static byte ST_DELIVER     = 3;

    //----------------------------------------------------------------------
    //  Member Variables
    //----------------------------------------------------------------------

    /** State information. */
    private byte m_state;
    /**
     * m_element[i] reads level i of the path, and slot 0 is the producer. A level either shares
     * its parent's iterator, when the element is read in place, or owns a Deflate content
     * iterator, which is flagged in m_needToClose.
     */
    private TokenIterator m_element[];
    private boolean m_needToClose[];
    /** 
     * What is the nest level of the results in the iterator section.
     */
    private int m_resultLevel;
    /** 
     * Track part of the nesting level we 
     * are in so we can build the level array.
     */
    private int m_levelCounter;
    /** The node test to apply to each token. */
    private NodeTest[] m_nodeTest;
    /** 
     * Used internally to provide a skipItem capability. 
     */
    private ItemIterator m_skip;
    /** The Identifier object that needs to be recreated with every node. */
    private Identifier m_curId;
    /** The IdentifierFactory for the current identifier. */
    private IdentifierFactory m_idFactory;
    /** If true build id's otherwise leave them blank. */ 
    private boolean m_optIds;

    //----------------------------------------------------------------------
    //  Constructors
    //----------------------------------------------------------------------

    /**
     * Create a ChildPath operator. This is configured to return all
     * children or text nodes of the input nodes.
     * 
     * @param inContext Context object holding the
     * current state of the query. 
     * @param inSubIters TokenIterator with the actual query. 
     */
    public ChildPath(Context inContext, 
                     TokenIterator[] inSubIters) {
        this(inContext, inSubIters, (NodeTest[])null, false);
    }
    /**
     * Create the ChildPath operator optionally managing ID values. This is configured to return all
     * children or text nodes of the input nodes.
     * 
     * @param inContext Context object holding the
     * current state of the query. 
     * @param inSubIters TokenIterator with the actual query. 
     * @param IdOpt This is used to ID nodes.
     */
    public ChildPath(Context inContext, 
                    TokenIterator[] inSubIters,
                    boolean IdOpt) {
        this(inContext, inSubIters, (NodeTest[])null, IdOpt);
    }

    /**
     * Create a ChildPath operator. This is configured to return 
     * the child or text nodes of the input nodes based on a NodeTest.
     * 
     * @param inContext Context object holding the
     *          current state of the query.
     * @param inSubIters TokenIterator with the actual query.
     * @param inNodeTest Node test applied against every node returned.
     * @param IdOpt This is used to ID nodes.
     */
    public ChildPath(Context inContext,
                    TokenIterator[] inSubIters,
                    NodeTest inNodeTest,
                    boolean IdOpt) {
        // Delegates with no tests and then installs the single test, which allocates the level
        // arrays.
        this(inContext, inSubIters, (NodeTest[])null, IdOpt);
        setNodeTest(inNodeTest);
    }

    /** Sets a single node test, making this a one level path. */
    public void setNodeTest(NodeTest nt) {
        m_nodeTest = new NodeTest[1];
        m_nodeTest[0] = nt;
        initSupport();
    }

    /** 
     * Create a ChildPath operator optionally managing ID values. This is configured to return 
     * the child or text nodes of the input nodes based on a NodeTest per level. 
     * 
     * @param inContext Context object holding the
     *          current state of the query.
     * @param inSubIters TokenIterator with the actual query.
     * @param inNodeTest Node tests applied against the nodes of each level.
     * @param IdOpt This is used to ID nodes.
     */
    public ChildPath(Context inContext, 
                            TokenIterator[] inSubIters, 
                            NodeTest[] inNodeTest,
                            boolean IdOpt) {
        super(inContext, inSubIters);
        m_nodeTest = inNodeTest;
        m_optIds = IdOpt;
        m_skip = new ItemIterator();
        if (m_nodeTest!=null) {
            initSupport();
        }
    }

    private final void initSupport() {
        // There is one slot for each node test plus one for the producer. With two tests, depth is
        // 3 and the results are children at level 2.
        final int depth=m_nodeTest.length+1;
        m_element = new TokenIterator[depth];
        m_needToClose = new boolean[depth];
        for (int i=0; i<depth; i++) {
            m_needToClose[i]=false;
        }
        m_resultLevel=m_nodeTest.length;
    }

    //----------------------------------------------------------------------
    //  TokenIterator Interface Methods
    //----------------------------------------------------------------------

    public TokenIterator clone(CloningContext inContext)
         throws CloneNotSupportedException
    {
        ChildPath clone = new ChildPath(inContext.getContext(),
            inContext.getCloneFor(m_subIters), 
            m_nodeTest, m_optIds);
        clone.setTokenFactory(
                            inContext.getCloneFor(m_tokenFactory));
        clone.setFrom(this);
        return clone;
    }

    //----------------------------------------------------------------------
    //  BaseIterator Interface Methods
    //----------------------------------------------------------------------

    /**
     * Intialize the ChildPath iterator. 
     */
    protected final void init() 
        throws XQueryException 
    {
        if (m_element==null) {
            // With no tests given, a single null test is installed, so the path is one level of
            // children with no filtering.
            setNodeTest(null);
        }
        m_element[0]=m_subIters[0];
        m_state=ST_NAV_SEQUENCE;
        m_levelCounter=0;
    }

    protected final void deinit() 
        throws XQueryException 
    {
        m_state = ST_DONE;

        // Owned content iterators at any level may still be open when iteration stops midway, so
        // each one is closed here.
        for (int i=0; i<m_nodeTest.length+1; i++) {
            if (m_needToClose[i]) {
                m_element[i].close();
                m_needToClose[i]=false;
            }
        }
    }

    /** Skip over the current item and any currently open sub objects on an item. */
    protected final void doSkip()
        throws XQueryException
    {
        // Skipping the node being delivered drops one nesting level. Once back at the result
        // level, matching resumes with the next sibling.
        if (m_state==ST_DELIVER) {
            if (m_optIds && m_curId != null) {
                final int target=m_levelCounter-1;
                while (m_levelCounter>target) {
                    fetchNext();
                }
            } else {
                m_element[m_resultLevel].skipToNextNode();
                m_levelCounter--;
                if (m_levelCounter<=m_resultLevel) {
                    m_state=ST_FIND_MATCH;
                }
            }
        } else {
            defaultSkipToNextNode();
        }
    }

    protected final 
    Token fetchNext() 
        throws XQueryException 
    {
        while (true) {
            switch(m_state) 
            {
            case ST_DONE: 
                return null;
            case ST_NAV_SEQUENCE:
                // Exhausted levels are popped, and their owned iterators are closed. An exhausted
                // producer ends the whole result.
                while (!m_element[m_levelCounter].hasNext()) {
                    if (m_levelCounter==0) {
                        m_state=ST_DONE;
                        return null;
                    }
                    decreaseLevel();
                }
                Token tok = m_element[m_levelCounter].peekNext();
                boolean hitDocElem=false;
                switch(tok.getKind()) {
                case 20483: // element begin
                case 20482: // document begin
                    // The element is read in place, so the next level shares this iterator and
                    // must not close it on its own.
                    m_element[m_levelCounter+1]=m_element[m_levelCounter];
                    hitDocElem=true;
                    break;
                case 4101: // full node token
                    m_element[m_levelCounter].next();
                    FullNodeToken fnt = (FullNodeToken)tok;
                    short kind = fnt.getBeginKind();
                    if (kind == 20483 ||
                        kind == 20482) {
                        final int nextLevel=m_levelCounter+1;
                        // A full element or document node is unpacked into its own iterator, which
                        // the next level owns and must close.
                        m_element[nextLevel]=Deflate.getContent(fnt, 
                                                m_context, m_tokenFactory);
                        m_element[nextLevel].open();
                        m_needToClose[nextLevel]=true;
                        hitDocElem=true;
                    }
                    break;
                default:
                    // Anything else is not descended into. A nested item is skipped whole, so the
                    // next peek starts at a sibling.
                    if (Token.Kind.isNested(tok)) {
                        m_skip.skipItem(m_element[m_levelCounter]);
                    } else {
                        m_element[m_levelCounter].next();
                    }
                }
                if (!hitDocElem) {
                    if (m_levelCounter>0) {
                        m_state=ST_FIND_MATCH;
                    }
                    continue; // one level finished
                }
                m_levelCounter++;
                NodeToken begin = (NodeToken)m_element[m_levelCounter].next();
                // Identifiers for children are derived from the parent's identifier; without one,
                // none are assigned at this level.
                if (m_optIds) {
                    final Identifier id = begin.getID();
                    if (id != null) {
                        m_idFactory = id.getFactory();
                        m_curId = m_idFactory.createClone(id);
                    } else {
                        m_idFactory = null;
                        m_curId = null;
                    }
                }
                if (begin.getKind()==20483) {
                    // skip over the attributes
                    boolean skip=true;
                    // Attributes and namespace nodes come before the children and are never
                    // matched, but each one advances the identifier counter so the children keep
                    // their positional identifiers.
                    while (skip) {
                        tok=m_element[m_levelCounter].peekNext();
                        switch(tok.getKind()) {
                        case 20481: // attribute begin
                            if (m_optIds && m_curId != null) {
                                m_idFactory.simNextId(m_curId);
                            }
                            m_skip.skipItem(m_element[m_levelCounter], null);
                            break;
                        case 4098: // namespace attribute
                            if (m_optIds && m_curId != null) {
                                m_idFactory.simNextId(m_curId);
                            }
                            m_element[m_levelCounter].next();
                            break;
                        case 4101: // full node token
                            FullNodeToken fnt2=(FullNodeToken)tok;
                            if (fnt2.getBeginKind() == 20481) {
                                if (m_optIds && m_curId != null) {
                                    m_idFactory.simNextId(m_curId);
                                }
                                m_element[m_levelCounter].next();
                            } else {
                                skip = false;
                            }
                            break;
                        default:
                            skip=false;
                        }
                    }
                }
                // now we are at the start of the actual content
                m_state=ST_FIND_MATCH;
            case ST_FIND_MATCH:
                {
                    boolean found = false;
                    tok = m_element[m_levelCounter].peekNext();
                    // The scan stops at the first token that is not a node, which ends the
                    // parent's children.
                    while (!found && tok != null && Token.Kind.isNode(tok)) {
                        // m_levelCounter is at least 1 here, so the test for level n is
                        // m_nodeTest[n-1].
                        if (m_nodeTest[m_levelCounter-1] != null && !MatchIterator.doNodeTest(
                                                m_nodeTest[m_levelCounter-1], tok, m_context)) {
                            if (tok.getKind() == 4101) {
                                if (m_optIds && m_curId != null) {
                                    FullNodeToken fnt = (FullNodeToken)tok;
                                    // A rejected full node stands for itself and all its
                                    // descendants, so the counter skips getSize()+1 identifiers;
                                    // for example, a full node of size 3 uses 4.
                                    m_idFactory.simNextIds(m_curId, fnt.getSize() + 1);
                                }
                                m_element[m_levelCounter].next();
                            } else {
                                m_skip.skipItem(m_element[m_levelCounter], m_curId);
                            }
                            tok = m_element[m_levelCounter].peekNext();
                        } else {
                            if (m_optIds && m_curId != null) {
                                m_curId = m_idFactory.
                                                    createNextId(m_curId);
                                tok = m_tokenFactory.createNode(tok, m_curId);
                            }
                            found = true;
                        }
                    }

                    if (found) {
                        // A match above the result level is descended into by ST_NAV_SEQUENCE;
                        // only matches at the result level are streamed out.
                        if (m_levelCounter==m_resultLevel) {
                            m_state=ST_DELIVER;
                            // we want the node
                        } else {
                            m_state=ST_NAV_SEQUENCE;
                        }
                        continue;
                    }
                }
                // No match remains under this parent. Its remaining tokens are skipped, the level
                // is popped, and the search goes on among the parent's own siblings one level up;
                // at level 0 the next producer item is taken instead.
                m_element[m_levelCounter].skipToNextNode();
                decreaseLevel();
                if (m_levelCounter==0) {
                    m_state=ST_NAV_SEQUENCE;
                }
                continue;
            case ST_DELIVER:
                tok=m_element[m_resultLevel].next();
                // Every node token inside the delivered node takes the next identifier in order.
                if (m_optIds && m_curId != null && Token.Kind.isNode(tok)) {
                    m_idFactory.simNextId(m_curId);
                }
                // While inside the delivered node, m_levelCounter rises above m_resultLevel and
                // tracks its nesting.
                if (Token.Kind.isNested(tok)) {
                    m_levelCounter++;
                }
                // The end token that closes the delivered node itself is seen at level
                // m_resultLevel+1, and only then is its identifier marked as ended.
                if (Token.Kind.isEnd(tok)) {
                    if (m_optIds && m_curId != null 
                                        && m_levelCounter==m_resultLevel+1) {
                        m_idFactory.markEnd(m_curId); 
                    }
                    m_levelCounter--;
                }
                // A match that is not nested, or the end of a nested one, returns control to
                // matching the next sibling.
                if (m_levelCounter==m_resultLevel) {
                    m_state=ST_FIND_MATCH;
                }
                return tok;
            default: throw new IllegalStateException();
            }
        }
    }

    private void decreaseLevel() throws XQueryException {
        // close this element if is was opened
        if (m_needToClose[m_levelCounter]) {
            m_element[m_levelCounter].close();
            m_needToClose[m_levelCounter]=false;
        }
        m_levelCounter--;
    }
    
    public void draw(Grapher g) {
		super.draw(g);
		g.attribute(getName(), "optIds", Boolean.toString(m_optIds));
        if (m_nodeTest!=null) {
            for (int i=0; i<m_nodeTest.length; i++) {
                if (m_nodeTest[i]!=null) {
		            g.attribute(getName(), 
                            "nodeTest_" + i, m_nodeTest[i].toString());
                }
            }
        }
	}

} // End of ChildPath
