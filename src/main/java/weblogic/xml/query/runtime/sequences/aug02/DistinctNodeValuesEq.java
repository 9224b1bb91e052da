/*
 * Supplies the duplicate test for distinct-values over nodes. Each node is atomized, and the
 * atomized token is checked against a set from HashFactory that holds earlier values. Two nodes
 * therefore count as duplicates when the set treats their atomized tokens as equal.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.typing.Atomization;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements DistinctNodeValues behavior when distinctness
 * is determined by eq
 */
class DistinctNodeValuesEq extends DistinctNodeValues {
    private Set                  m_returnedNodes;
    private Atomization          m_atomization;
    
    public DistinctNodeValuesEq(DistinctValues               inParent,
				Context              inContext,
				TokenIterator []     inProducers)
    {
	super(inParent, inContext, inProducers);
	m_atomization = new Atomization(m_context, null);
    }
    
    /**
     * Opens this DistinctValuesImplementation
     */
    public void open() throws XQueryException {
	super.open();
	// A fresh set is made on each open, so values from an earlier run never suppress items.
	m_returnedNodes = HashFactory.createSet();
    }

    protected final boolean addToReturnedNodes(TokenIterator node)
	throws XQueryException
    {
	// Reads the node through an item iterator from m_tokenStream, leaving the caller free to skip
	// or stream the same node afterwards.
	TokenIterator curNode = m_tokenStream.createItemIterator(node);
	curNode.open();

	// Atomize and add this.
	Token stok = m_atomization.exec(curNode);
	curNode.close();
	if (m_returnedNodes.contains(stok))
	    return false;
	else {
	    m_returnedNodes.add(stok);
	    return true;
	}
    }

}
