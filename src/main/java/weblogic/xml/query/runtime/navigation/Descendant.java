/*
 * Streams, for each item of the input, every node in that item that lies below its first node and
 * passes the optional node test. Each match comes out as a whole item with its own subtree, so
 * nested matches come out again on their own. matEverything reads each input item fully into a
 * buffer and records the buffer index of every match in m_stack; fetchNext then opens one item
 * iterator per recorded index, in order. When ids are requested, matEverything also rebuilds the
 * nodes with fresh identifiers before buffering them.
 */
package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.core.MatchIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.IntStack;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  Retrieve all of the nodes in the descendant axis of the input token stream
 *  
 */
public class Descendant extends FirstOrderIterator implements NodeTestInterface {
    /**
     * Buffered tokens of the input item now being enumerated; each matEverything call replaces it.
     */
    private MaterializedTokenStream m_buffer;
    /**
     * Buffer indices of the first tokens of matching nodes, in buffer order.
     */
    private IntStack m_stack;
    /**
     * Position in m_stack of the match that m_desc is enumerating; it has meaning only while
     * m_desc is non-null.
     */
    private int m_stackPtr;
    private int m_stackSize;
    private ItemIterator m_desc;
    /**
     * When true, the first node of each input item is tested too and may be returned;
     * DescendantOrSelf sets it.
     */
    private boolean m_retSelf;
    private NodeTest m_nodeTest;
    private boolean m_optIds;
    /**
     * Nested nodes still open while buffering with ids, so each end token can be paired with its
     * begin token.
     */
    private TokenBuffer m_matchStack;

    public Descendant(Context inContext, TokenIterator[] inSubIters, boolean optIds) {
        this(inContext, inSubIters, false, null, optIds);
    }

    public Descendant(Context inContext, TokenIterator[] inSubIters) {
        this(inContext, inSubIters, false, null, false);
    }

    public Descendant(Context inContext, TokenIterator[] inSubIters, NodeTest inNodeTest, boolean optIds) {
        this(inContext, inSubIters, false, inNodeTest, optIds);
    }

    protected Descendant(Context inContext,
            TokenIterator[] inSubIters,
            boolean inRetSelf,
            NodeTest inNodeTest,
            boolean optIds) {
        super(inContext, inSubIters);
        m_retSelf = inRetSelf;
        m_nodeTest = inNodeTest;
        m_optIds = optIds;
    }

    public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
        Descendant clone = new Descendant(inContext.getContext(), inContext.getCloneFor(m_subIters), m_retSelf, m_nodeTest,
                m_optIds);
        clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));

        clone.setFrom(this);
        return clone;
    }

    public void setNodeTest(NodeTest nt) {
        m_nodeTest = nt;
    }

    /**
     *  The input is materialized lazily in fetchNext.
     */
    @Override
    protected final void init() {
        m_desc = null;
        // Created fresh on each open so matEverything starts with no open nodes.
        m_matchStack = new TokenBuffer();
    }

    private final void matEverything(ItemIterator ri) throws XQueryException {
        TokenBuffer bufIt = new TokenBuffer();
        m_stack = new IntStack();
        // Starts true for Descendant, so the item's first node is passed over and never indexed;
        // after any node it is false. Example: for tokens a-begin, b-begin, b-end, a-end with no
        // node test, Descendant indexes only 1, while DescendantOrSelf indexes 0 and 1.
        boolean retNotFirst = !m_retSelf;
        Token t;
        Identifier curId = null;
        IdentifierFactory idFactory = null;
        while (ri.hasNext()) {
            t = ri.next();
            // If we encounter a NodeToken, see if we should record an index
            // entry in m_stack because that node matches m_nodeTest.
            if (Token.Kind.isNode(t)) {
                if (m_optIds) {
                    // The first node keeps a clone of its own id as the starting point; every
                    // later node gets the next id from the same factory and is rebuilt with it, so
                    // ids follow buffer order.
                    if (curId == null) {
                        Identifier id = ((NodeToken) t).getID();
                        idFactory = id.getFactory();
                        curId = idFactory.createClone(id);
                    } else {
                        curId = idFactory.createNextId(curId);
                        t = m_tokenFactory.createNode(t, curId);
                    }
                    if (Token.Kind.isNested(t)) {
                        m_matchStack.add(t);
                    }
                }
                if (!retNotFirst) {
                    if (m_nodeTest == null || MatchIterator.doNodeTest(m_nodeTest, t, m_context)) {
                        // attributes and namespaces are not descendants
                        if (t.getKind() != 20481 && t.getKind() != 4098) {
                            // Record index in stack.
                            m_stack.put(bufIt.size());
                        }
                    }
                }
                retNotFirst = false;
            }
            if (m_optIds) {
                if (Token.Kind.isEnd(t)) {
                    // Pairs this end with its begin; closing the outermost node clears curId,
                    // while the id of any inner node is marked as ended.
                    Token h = m_matchStack.pop();
                    if (m_matchStack.size() == 0) {
                        curId = null;
                    } else {
                        idFactory.markEnd(((NodeToken) h).getID());
                    }
                }
            }
            bufIt.add(t);
        }
        // The materialized stream lets createItemIterator start at any recorded index.
        m_buffer = MaterializedTokenStream.create().init(bufIt);
        m_stackSize = m_stack.getSize();
    }

    @Override
    protected final Token fetchNext() throws XQueryException {
        while (true) {
            // Draining the item at the current index; when it runs out, move to the next recorded
            // index and return that item's first token at once.
            if (m_desc != null) {
                Token t = m_desc.next();
                if (t != null) {
                    return t;
                }
                // m_desc has been all traversed, so move onto the next one.
                m_desc.close();
                m_stackPtr++;
                if (m_stackPtr != m_stackSize) {
                    m_desc = m_buffer
                            .createItemIterator(m_stack.get(m_stackPtr));
                    m_desc.open();
                    // first token should be a NodeToken
                    return m_desc.next();
                }
                // no more subsequences to enumerate
                m_desc = null;
                continue;
            }

            // Starting from the beginning...
            // Put everything into a TokenBuffer
            if (!m_subIters[0].hasNext()) {
                return null;
            }
            ItemIterator ri = new ItemIterator(m_subIters[0]);
            ri.open();
            matEverything(ri);
            // subIter is exhausted
            ri.close();
            // First token is available
            if (m_stackSize > 0) {
                m_stackPtr = 0;
                m_desc = m_buffer
                        .createItemIterator(m_stack.get(m_stackPtr));
                m_desc.open();
            }
        }
    }

    @Override
    public final void close() throws XQueryException {
        super.close();
        // Forgets the current item iterator so fetchNext will not read from it after closing.
        m_desc = null;
    }
}
