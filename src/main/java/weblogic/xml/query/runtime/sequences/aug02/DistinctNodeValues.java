package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements a common interface shared by the two types of
 * duplicate-node elimination.
 */
abstract class DistinctNodeValues extends DistinctValuesImplementation {

    private boolean                m_done;
    private TokenIterator []       m_producers;
    private TokenIterator          m_nextNodeInTokenStream;
    private ItemIterator           m_currentNode = new ItemIterator();
    private boolean                m_hasCurrent;
    private ItemIterator           m_skip = new ItemIterator();
    protected Context              m_context;
    protected MaterializedTokenStream m_tokenStream;

    protected DistinctNodeValues(DistinctValues               inParent,
				 Context              inContext,
				 TokenIterator [] inProducers)
    {
	super(inParent);
	m_context = inContext;
	m_producers = inProducers;
    }

    /**
     * Opens this DistinctValuesImplementation
     */
    public void open() throws XQueryException {
	// Dropping the stream iterator makes the next fetch rebuild the materialized stream from input
	// 0.
	m_done = false;
	m_nextNodeInTokenStream = null;
	m_hasCurrent = false;
    }

    /**
     * fetches the next available token
     */
    public final Token fetchNext()
	throws XQueryException
    {
	// First check if this has been done. If so, then return
	// null. This will protect us from reading input 0 if it has
	// been closed.
	if (m_done) {
	    return null;
	}

	// If there is a current node, simply return the
	// next thing in it.
	if (m_hasCurrent) {
	    // Finish streaming the node last returned before looking for another.
	    Token tok = m_currentNode.next();
	    if (tok != null) {
		return tok;
	    }
	    m_currentNode.close();
	}

	// Open the next token stream if necessary!
	if (m_nextNodeInTokenStream == null) {
	    // The input is materialized so subclasses can create item iterators over nodes already
	    // passed when comparing.
	    m_tokenStream = 
		MaterializedTokenStream
		.create()
		.init(m_producers[0], false, true);

	    m_nextNodeInTokenStream = m_tokenStream.createIterator();
	    m_nextNodeInTokenStream.open();
	}

        // See if there's another item.
        Token tok = m_nextNodeInTokenStream.peekNext();
	// An empty remainder ends the sequence; an atomic item raises ITEMS_NOT_COMPARABLE, since only
	// nodes are handled here.
	if (tok == null) {
	    m_done = true;
	} else if (!Token.Kind.isNode(tok)) {
	    XQueryDynamicException.ITEMS_NOT_COMPARABLE
		.raise(XQueryType.NODE,
		       XQueryType.ANYATOMICTYPE);
	}

	// Skip items that duplicate an already returned node
	while (!m_done && !addToReturnedNodes(m_nextNodeInTokenStream)) {
	    // addToReturnedNodes sees the stream positioned at a node's start; a duplicate is skipped
	    // as a whole item before the next one is examined.
	    m_skip.skipItem(m_nextNodeInTokenStream);
	    tok = m_nextNodeInTokenStream.peekNext();
	    if (tok == null) {
		m_done = true;
	    } else if (!Token.Kind.isNode(tok)) {
		XQueryDynamicException.ITEMS_NOT_COMPARABLE
		    .raise(XQueryType.NODE,
			   XQueryType.ANYATOMICTYPE);
	    }
	}

	// If this is done then return NULL to anyone
	// who calls.
	if (m_done) {
	    return null;
	}

	// Read the token
        m_currentNode.bind(m_nextNodeInTokenStream);
	// Later calls stream the rest of this node through m_currentNode before the stream moves on.
	m_hasCurrent = true;
	m_currentNode.open();
	return m_currentNode.next();
    }

    /**
     * @return true if the passed in node is not a duplicate
     * and has therefore been added.
     */
    protected abstract boolean addToReturnedNodes(TokenIterator node)
	throws XQueryException;
    
    /**
     * Closes this DistinctValuesImplementation
     */

    public void close() throws XQueryException {
	// Only the stream iterator is closed; it is null when fetchNext never ran.
	if (m_nextNodeInTokenStream != null) {
	    m_nextNodeInTokenStream.close();
	}
    }
}
