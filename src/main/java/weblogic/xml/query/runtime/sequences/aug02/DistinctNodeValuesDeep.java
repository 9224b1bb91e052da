package weblogic.xml.query.runtime.sequences.aug02;

import java.util.Iterator;
import java.util.LinkedList;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.node.DeepEqual;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements DistinctNodeValues behavior when distinctness
 * is determined by deep-equal()
 */
class DistinctNodeValuesDeep extends DistinctNodeValues {
    private XQueryCollator       m_collator;
    private LinkedList           m_returnedNodes;
    private DeepEqual            m_deepEqual;
    
    public DistinctNodeValuesDeep(DistinctValues         inParent,
				  Context        inContext,
				  TokenIterator [] inProducers,
				  XQueryCollator inCollator)
	throws XQueryException
    {
	super(inParent, inContext, inProducers);
	m_collator = inCollator;
	m_deepEqual = new DeepEqual(m_context, null);
    }
    
    /**
     * Opens this DistinctValuesImplementation
     */
    public final void open() throws XQueryException {
	super.open();
	// A fresh list per open, so nodes from an earlier evaluation are not counted as returned.
	m_returnedNodes = new LinkedList();
    }

    /**
     * @return true if the TokenIterator is a node not previously
     * returned.
     */
    protected final boolean addToReturnedNodes(TokenIterator node)
	throws XQueryException
    {
	// Every new node is compared by deep-equal against each node returned so far, stopping at the
	// first match, so cost grows with the square of the output.
	boolean result = true;

	// See if this value matches something we've already returned.
	// This prevents re-returning the same value.
	for (Iterator oldNodeIter = m_returnedNodes.iterator();
	     result && oldNodeIter.hasNext(); ) {
	    TokenIterator pointer = (TokenIterator)oldNodeIter.next();

	    // Fresh item iterators are opened for both sides of each comparison and closed after it.
	    TokenIterator oldNode = m_tokenStream.createItemIterator(pointer);
	    oldNode.open();

	    TokenIterator newNode = m_tokenStream.createItemIterator(node);
	    newNode.open();

	    if (((BooleanToken)m_deepEqual.exec(oldNode,
						newNode,
						m_collator))
		.getBooleanValue()) {
		result = false;
	    }

	    newNode.close();
	    oldNode.close();
	}

	// If it's unique add this node to our return list.
	if (result) {
	    // Keeps an open pointer to the unique node in the materialized stream for later
	    // comparisons; close releases it.
	    TokenIterator pointer =
		m_tokenStream.createItemIterator(node);
	    pointer.open();
	    m_returnedNodes.add(pointer);
	}

	return result;
    }

    /**
     * Closes this DistinctValuesImplementation
     */
    public final void close() throws XQueryException {
	super.close();
	for (Iterator iter = m_returnedNodes.iterator();
	     iter.hasNext(); ) {
	    TokenIterator pointer = (TokenIterator)iter.next();
	    pointer.close();
	}
    }
}
