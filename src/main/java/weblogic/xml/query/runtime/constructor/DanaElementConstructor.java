package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs an element value.
 * 
 * <p>The three output phases of the
 * {@link SuperElementConstructor SuperElementConstructor} are streamed
 * one after another without materializing anything.
 * </p>
 */
public class DanaElementConstructor extends GenericIterator {
	
	/** Some of the work is delegated to the SuperElementConstructor */
	private SuperElementConstructor m_sec;
	
	/** Flags for the three stages of outputting */
	private boolean m_phase1, m_phase2, m_phase3;
	
	/**
	 * Constructor used for cloning. See
	 * {@link #DanaElementConstructor(Context, TokenIterator[])}
	 * for the public constructor.
	 * @param inContext Static and dynamic context
	 * @param inSec The <code>SuperElementConstructor</code>
	 */
	private DanaElementConstructor(Context inContext, SuperElementConstructor
								    inSec) {
		super(inContext);
		m_sec = inSec;
		// The shared SuperElementConstructor is bound to this iterator. A clone gets its own
		// instance through the private constructor.
		m_sec.setElementConstructor(this);
	}
	
	/** Constructs from the child iterators */
	public DanaElementConstructor(Context inContext, TokenIterator [] inStuff) {
		this (inContext, new SuperElementConstructor(inContext, inStuff));
	}
	
	/** {@inheritDoc} */
	public void setTokenFactory(TokenFactory inTokenFactory) {
		super.setTokenFactory(inTokenFactory);
		// m_sec must emit tokens from the same factory as this iterator.
		m_sec.setTokenFactory(m_tokenFactory);
	}

	/** {@inheritDoc} */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException {
		DanaElementConstructor clone =
			new DanaElementConstructor(inContext.getContext(), 
									   m_sec.clone(inContext));
		clone.setFrom(this);
		return clone;
	}

	/** {@inheritDoc} */
	public void draw(Grapher g) {
		super.draw(g);
		m_sec.draw(g, getName());
	}

	public final void open() throws XQueryException {
		super.open();
		// All three phase flags are reset so a reopened iterator starts again from phase 1.
		m_sec.prepOpenElement();
		m_phase1 = true;
		m_phase2 = true;
		m_phase3 = true;
	}

	/**
	 * Phases are drained strictly in order. Once a phase returns null, its flag is cleared and it
	 * is not called again. Nothing is buffered, so phase 2 tokens come out in source order.
	 */
	protected final Token fetchNext() throws XQueryException {
		Token t;
		if (m_phase1) {
			t = m_sec.getPhase1();
			if (t != null) return t;
			m_phase1 = false;
		}
		if (m_phase2) {
			t = m_sec.getPhase2();
			if (t != null) return t;
			m_phase2 = false;
		}
		if (m_phase3) {
			t = m_sec.getPhase3();
			if (t != null) return t;
			m_phase3 = false;
		}
		return null;
	}

	public final void close() throws XQueryException {
		super.close();
		m_sec.prepClose();
	}
}
