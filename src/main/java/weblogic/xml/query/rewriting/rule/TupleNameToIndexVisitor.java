package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeNonLeafNode;
import weblogic.xml.query.types.XQueryTypeSeqNode;
import weblogic.xml.query.types.XQueryTypeTupleNode;

/**
 * Maps a name step
 * to an index into a tuple.
 */
class TupleNameToIndexVisitor extends XQueryTypeNode.Visitor {
   private long m_index;
   private boolean m_stop;
   private long m_count;
   private NameTest m_test;

    /**
     * TupleNameToIndexVisitor is used to find the position
     * of the first tuple element whose name matches the given name.
     *
     * @param name A name to be located
     * @see XQueryTypeNode.Visitor
     */
    TupleNameToIndexVisitor(QNameToken name) {
	m_test = new NameTest(name);
	m_stop = false;
	m_count = 0;
	// -1 means no tuple element has matched yet.
	m_index = -1;
    }

    /** Returns true once a non-sequence compound type node has been reached */
    public boolean stop() {
	return m_stop;
    }

    /**
     * visit descends into sequence types and, at each tuple element, it
     * counts the element and checks to see if the names match.
     *
     * @see XQueryTypeNode.Visitor
     */
    public XQueryTypeNode visit(XQueryTypeNode n, int depth) {
	if (n instanceof XQueryTypeNonLeafNode) {
	    // Returning a sequence node descends into it; any other compound type ends the search.
	    if (n instanceof XQueryTypeSeqNode) {
		return n;
	    } else {
		m_stop = true;
		return null;
	    }
	}
	if (n instanceof XQueryTypeTupleNode) {
	    m_count++;
	    // Only the first match is kept, though later elements are still counted.
	    if (m_index < 0) {
		if (n.nameTest().equals(m_test)) {
		    // m_count is already incremented, so a match on the third tuple element gives 3.
		    m_index = m_count;
		}
	    }
	}
	return null;
    }

    /** Returns the 1-based index into a tuple of a given name, or -1 if not found. */
    long getIndex() {
	return m_index;
    }
}
