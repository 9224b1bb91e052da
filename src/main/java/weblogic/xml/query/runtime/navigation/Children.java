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
 *  Retrieve the child axis of the given input tokens, optionally copying
 *  identifiers to the children of the nodes given by the input TokenIterator.
 *
 */
public class Children
        extends FirstOrderIterator
        implements NodeTestInterface {

    /**
     * The state machine has three states. ST_IN_SEQUENCE picks the next element or document from
     * the input. ST_IN_CHILD streams the children of m_element. ST_DONE is entered when the input
     * is empty or on deinit.
     */
    private static final byte ST_DONE = 0;
    private static final byte ST_IN_SEQUENCE = 1;
    private static final byte ST_IN_CHILD = 2;

    private byte m_state;
    private TokenIterator m_element;
    /**
     * This is true when m_element is m_ri bound straight to the input. In that case the rest of
     * the element is exhausted before closing, so the input is left at the next item.
     */
    private boolean m_elementIsItemIter;
    /**
     * This is the depth relative to m_element. A value of 1 means we are between children and the
     * next node token starts a new child. Above 1 means we are inside a nested child that m_subri
     * is streaming. Each nested token adds one and each end token subtracts one.
     */
    private int m_childCounter;
    private NodeTest m_nodeTest;

    private ItemIterator m_ri;
    private ItemIterator m_skip;
    private ItemIterator m_subri;

    // for copying identifiers
    private Identifier m_curId;
    /**
     * m_curId starts as a clone of the root's id and then follows the last id handed out. Every
     * node consumed, whether returned or not, advances it through m_idFactory, so later ids keep
     * step with document order.
     */
    private IdentifierFactory m_idFactory;
    private boolean m_optIds;

    /**
     *  constructor for TokenIterator - doesnt copy identifiers
     */
    public Children(Context inContext, TokenIterator[] inSubIters) {
        this(inContext, inSubIters, null, false);
    }

    /**
     *  constructor for TokenIterator - option to copy identifiers
     */
    public Children(Context inContext, TokenIterator[] inSubIters, boolean optIds) {
        this(inContext, inSubIters, null, optIds);
    }

    /**
     *  constructor allows for node test
     */
    public Children(Context inContext,
                    TokenIterator[] inSubIters,
                    NodeTest inNodeTest,
                    boolean optIds) {
        super(inContext, inSubIters);

        m_nodeTest = inNodeTest;
        m_optIds = optIds;

        // These three iterators are rebound for each element and child rather than reallocated.
        m_ri = new ItemIterator();
        m_skip = new ItemIterator();
        m_subri = new ItemIterator();
    }

    public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
        Children clone = new Children(inContext.getContext(),
                                      inContext.getCloneFor(m_subIters),
                                      m_nodeTest,
                                      m_optIds);
        clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));

        clone.setFrom(this);
        return clone;
    }

    @Override
    public void setNodeTest(NodeTest nt) {
        m_nodeTest = nt;
    }

    @Override
    protected final void init() throws XQueryException {
        m_element = null;
        // Clearing m_element makes ST_IN_SEQUENCE start again from the next input item.
        m_state = ST_IN_SEQUENCE;
    }

    @Override
    protected final void deinit() throws XQueryException {
        m_state = ST_DONE;
    }

    /**
     * Skips the rest of the current child when inside one, otherwise
     * falls back to the default skip.
     */
    @Override
    protected final void doSkip() throws XQueryException {
        if (m_state == ST_IN_CHILD && m_optIds && m_curId != null) {
            // The skipped tokens go through fetchNext, so their nodes still advance the id and
            // the child's end is marked.
            final int target = m_childCounter - 1;
            while (m_childCounter > target) {
                fetchNext();
            }
        } else if (m_state == ST_IN_CHILD) {
            m_subri.skipToNextNode();

            // This assumes that m_subri is at the beginning of a child when
            // m_state == ST_IN_CHILD. Decrement m_childCounter so we know
            // when the child is exhausted.
            m_childCounter--;
        } else {
            // Outside a child nothing is buffered, so the base skip acts on the input directly.
            defaultSkipToNextNode();
        }
    }

    // state machine for enumerating childrens and optionally their IDs
    @Override
    protected final Token fetchNext() throws XQueryException {
        Token tok;
        short tokenkind;
        FullNodeToken fnt;
        NodeToken begin;
        Identifier id;
        while (true) {
            switch (m_state) {
                case ST_DONE:
                    {
                        return null;
                    }
                case ST_IN_SEQUENCE:
                    {
                        // Enumerate over all of the root elements in
                        // the input sequence and return the root once.
                        tok = m_subIters[0].peekNext();
                        // Empty input ends the iteration in a single call.
                        if (tok == null) {
                            // nothing here
                            m_state = ST_DONE;
                            return null;
                        }

                        tokenkind = tok.getKind();

                        switch (tokenkind) {
                            // A full node token is consumed whole. Only element or document
                            // content is expanded through Deflate. Other kinds leave m_element
                            // null, and the loop moves to the next input item.
                            case 4101:
                                // full node token
                                m_subIters[0].next();
                                // get kind of FullNodeToken
                                fnt = ((FullNodeToken) tok);
                                short kind = fnt.getBeginKind();
                                switch (kind) {
                                    // full ELEM or full DOCUMENT
                                    case 20483:
                                    case 20482:
                                        m_element = Deflate.getContent(fnt, m_context, m_tokenFactory);
                                        m_elementIsItemIter = false;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 20482:
                            case 20483:

                                // For a streamed element or document, m_ri is bound to the input,
                                // so reading m_element consumes the input's own tokens.
                                m_ri.bind(m_subIters[0]);
                                m_element = m_ri;
                                m_elementIsItemIter = true;
                                break;
                            default:

                                // skip over non-document non-element non-fullnodetokens
                                if (Token.Kind.isNested(tokenkind)) {
                                    // A nested item is skipped as a whole so the next peek lands
                                    // on the following item.
                                    m_skip.skipItem(m_subIters[0]);
                                } else {
                                    // No point in trying to skip
                                    // non-nested tokens
                                    m_subIters[0].next();
                                }
                                break;
                        }

                        if (m_element == null) {
                            // We get to here if the input iterator is not an
                            // element, document, or fullnodetoken.
                            continue;
                        }

                        // Now to handle children of the current root
                        // element (m_element).
                        m_element.open();

                        // Finish processing the root element
                        begin = (NodeToken) m_element.next();

                        // Handle simNextId calls with id's
                        if (m_optIds) {

                            // Child ids are created as successors of this clone. If the root has
                            // no id, m_curId stays null and tokens pass through unchanged.
                            id = begin.getID();
                            if (id != null) {
                                m_idFactory = id.getFactory();
                                m_curId = m_idFactory.createClone(id);
                            } else {
                                m_idFactory = null;
                                m_curId = null;
                            }
                        }

                        // Is this an element?
                        if (begin.getKind() == 20483) {
                            // Push through namespace/attribute declarations
                            // until the first child is found.

                            boolean skip = true;
                            // Attributes and namespace declarations come before the first child.
                            // They are consumed here, but each still advances the id by one so
                            // that child ids stay in step with the source numbering.
                            while (skip) {
                                tok = m_element.peekNext();


                                switch (tok.getKind()) {
                                    case 20481:
                                        // consume attribute declaration
                                        // (children of attr nodes are not children of elements)
                                        if (m_optIds && m_curId != null) {
                                            m_idFactory.simNextId(m_curId);
                                        }
                                        m_skip.skipItem(m_ri, null);
                                        break;
                                    case 4098:
                                        // consume and deflated namespace declaration
                                        if (m_optIds && m_curId != null) {
                                            m_idFactory.simNextId(m_curId);
                                        }
                                        m_element.next();
                                        break;
                                    case 4101:

                                        fnt = (FullNodeToken) tok;
                                        if (fnt.getBeginKind() == 20481) {
                                            // consume deflated attribute declaration
                                            if (m_optIds && m_curId != null) {
                                                m_idFactory.simNextId(m_curId);
                                            }
                                            m_element.next();
                                        } else {
                                            skip = false;
                                        }
                                        break;
                                    default:
                                        skip = false;
                                        break;

                                }
                            }
                        }

                        // A depth of 1 means we are at element level, waiting for the first child.
                        m_childCounter = 1;
                        m_state = ST_IN_CHILD;
                        // fall through
                    }
                case ST_IN_CHILD:
                    {
                        // returns a child of m_element (m_subri)

                        // If we're still looking for children, push through
                        // the element's tokens.
                        if (m_childCounter == 1) {
                            // Take the next node of the element as a child,
                            // skipping those that fail the node test.

                            while (Token.Kind.isNode(m_element.peekNext())) {

                                // Each candidate child is read through m_subri bound to m_element.
                                // This lets a rejected nested child be drained without leaving
                                // m_element in the middle of a node.
                                m_subri.bind(m_element);
                                m_subri.open();

                                tok = m_subri.next();


                                // Now must respect node test if one is given
                                if (m_nodeTest != null
                                        && !MatchIterator.doNodeTest(m_nodeTest, tok, m_context)) {
                                    // This token fails node test
                                    // simNextIds if calculating IDs
                                    if (tok.getKind() == 4101) {
                                        if (m_optIds && m_curId != null) {
                                            fnt = (FullNodeToken) tok;
                                            // A rejected full node takes getSize() + 1 ids. For
                                            // example, getSize() of 3 advances the id by 4.
                                            m_idFactory.simNextIds(m_curId, fnt.getSize() + 1);
                                        }
                                    } else {
                                        // exhaust nested element
                                        m_subri.exhaust(m_curId);
                                    }
                                    m_subri.close();
                                } else {
                                    // This token passes node test
                                    // Set ID if we are doing id's
                                    if (m_optIds && m_curId != null) {
                                        // Only children that pass the node test get a new id
                                        // token. m_curId then follows that new id.
                                        m_curId = m_idFactory.createNextId(m_curId);
                                        tok = m_tokenFactory.createNode(tok, m_curId);
                                    }

                                    // nested tokens are followed through m_subri
                                    if (Token.Kind.isNested(tok)) {
                                        // The depth becomes 2, so later calls stream the rest of
                                        // this child from m_subri.
                                        m_childCounter++;
                                    } else {
                                        // single node token, just close the iterator
                                        m_subri.close();
                                    }
                                    return tok;
                                }
                            }

                            // If we get to here, we didn't have a child,
                            // so close m_element and try again in ST_IN_SEQUENCE
                            if (m_elementIsItemIter) {
                                ((ItemIterator) m_element).exhaust();
                            }
                            // With the depth at 1 and no further node token, the element has no
                            // more children.
                            m_element.close();
                            m_element = null;
                            m_state = ST_IN_SEQUENCE;

                            continue;
                        } // if ( m_childCounter == 1 )

                        // m_subri has something
                        tok = m_subri.next();

                        // When we have an id we must advance the IdentifierFactory
                        // for every node inside the child
                        if (m_optIds && m_curId != null && Token.Kind.isNode(tok)) {
                            // Every node inside a returned child advances the id, even though only
                            // the child itself is rewritten with a new id.
                            m_idFactory.simNextId(m_curId);
                        }

                        // increment the child counter
                        if (Token.Kind.isNested(tok)) {
                            m_childCounter++;
                        }

                        // decrement the child counter on end tokens
                        if (Token.Kind.isEnd(tok)) {
                            // At the end of the child itself, let the
                            // IdentifierFactory mark this end id as complete.
                            if (m_optIds && m_curId != null && m_childCounter == 2) {
                                // A depth of 2 at an end token, before the decrement, marks the
                                // end of the returned child itself.
                                m_idFactory.markEnd(m_curId);
                            }
                            m_childCounter--;
                            if (m_childCounter == 1) {
                                // Back at depth 1, the next call looks for the next sibling.
                                m_subri.close();
                            }
                        }
                        return tok;
                    }
                default:
                    throw new IllegalStateException();
            }
        }

    }


    public void draw(Grapher g) {
        super.draw(g);
        if (m_nodeTest != null) {

            // The node test is added to the graph only when one is set.
            g.attribute(getName(), "nodeTest", m_nodeTest.toString());
        }
    }
}
