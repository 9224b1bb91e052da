/*
 * Emits exactly one namespace token per open, built from the QName that the single sub-iterator
 * yields; open opens the sub-iterator and clears the one-shot flag, fetchNext pulls the QName on
 * its first call and returns null afterwards, and close closes the sub-iterator.
 */
package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs a Namespace node from the QName given by its sub-iterator.
 */
public class NamespaceConstructor extends GenericIterator {
	
	/** The iterator yielding the QName */
	private TokenIterator m_qnameIter;
	
	/** Set to true once we've output one token... */
	private boolean m_done;

	/** Constructs from the iterator yielding the QName */
	public NamespaceConstructor(Context inContext, TokenIterator inQnameIter) {
		super(inContext);
		m_qnameIter = inQnameIter;
	}

	/** {@inheritDoc} */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException {
		// The clone gets its sub-iterator and token factory from the cloning context, since the
		// constructor sets neither factory nor base state; setFrom then copies the rest.
		TokenIterator newStuff = inContext.getCloneFor(m_qnameIter);
		NamespaceConstructor clone =
			new NamespaceConstructor(inContext.getContext(), newStuff);
		clone.setTokenFactory(
				inContext.getCloneFor(m_tokenFactory));
		clone.setFrom(this);
		return clone;
	}

	/** {@inheritDoc} */
	public void draw(Grapher g) {
		super.draw(g);
		g.edge(getName(), m_qnameIter.getName(), "qnameIter", "");
		((Drawable)m_qnameIter).draw(g);
	}

	public final void open() throws XQueryException {
		super.open();
		m_qnameIter.open();
		// Clearing the flag lets a reopened iterator produce its namespace token again.
		m_done = false;
	}

	protected final Token fetchNext() throws XQueryException {
		if (m_done) {
			return null;
		} else {
			m_done = true;
			// Only the first token is read, and it must be a QNameToken or the cast fails.
			QNameToken qName = (QNameToken)m_qnameIter.next();
			return m_tokenFactory.createNamespace(qName);
		}
	}
	
	public final void close() throws XQueryException {
		super.close();
		m_qnameIter.close();
	}
}
