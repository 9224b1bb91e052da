package weblogic.xml.query.runtime.sequences.aug02;

import java.util.Set;
import java.util.TreeSet;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.collation.XQueryComparator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the duplicate elimination of simple values
 * in fn:distinct-values
 */
class DistinctSimpleValues extends DistinctValuesImplementation {
    
    private boolean            m_done;
    private Context            m_context;
    private TokenIterator []   m_producers;
    private XQueryCollator     m_collator;
    private Set                m_returnedValues;
    
    public DistinctSimpleValues(DistinctValues               inParent,
				Context              inContext,
				TokenIterator [] inProducers,
				XQueryCollator inCollator)
    {
	super(inParent);
	m_context = inContext;
	m_producers = inProducers;
	m_collator = inCollator;
    }
    
    /**
     * Opens this DistinctValuesImplementation
     */
    public void open() throws XQueryException {
	m_done = false;
	// A TreeSet with XQueryComparator decides duplicates by comparison under the collator, not by
	// equals, so values that compare equal count once.
	m_returnedValues = new TreeSet(new XQueryComparator(m_context,
							    m_tokenFactory,
							    m_collator));
    }

    /**
     * fetches the next available token
     */
    public Token fetchNext()
	throws XQueryException
    {
	// First check if this has been done. If so, then return
	// null. This will protect us from reading input 0 if it has
	// been closed.
	if (m_done) {
	    return null;
	}

	// See if there's another item.
	Token t = m_producers[0].next();
	if (t == null) {
	    m_done = true;
	} else if (!Token.Kind.isSimple(t)) {
	    XQueryDynamicException.ITEMS_NOT_COMPARABLE
		.raise(XQueryType.ANYATOMICTYPE,
		       XQueryType.NODE);
	}

	// Skip values that were already returned
	while (!m_done && !m_returnedValues.add(t)) {
	    // add returned false, so t equals a value already returned; read the next one.
	    t = m_producers[0].next();
	    if (t == null) {
		m_done = true;
	    } else if (!Token.Kind.isSimple(t)) {
		XQueryDynamicException.ITEMS_NOT_COMPARABLE
		    .raise(XQueryType.ANYATOMICTYPE,
			   XQueryType.NODE);
	    }
	}

	// Return t. If it's null the caller will notice.
	return t;
    }

    /**
     * Closes this DistinctValuesImplementation
     */

    public void close() {
    }
}
