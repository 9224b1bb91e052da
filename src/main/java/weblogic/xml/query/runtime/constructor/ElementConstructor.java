package weblogic.xml.query.runtime.constructor;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs an element value.
 * 
 * <p>It has to materialize the children of the element so that the
 * namespaces and attributes can be output first.
 * See {@link SuperElementConstructor SuperElementConstructor}.
 * </p>
 */
public class ElementConstructor extends GenericIterator {

	/** Some of the work is delegated to the SuperElementConstructor */
	private SuperElementConstructor m_sec;
	
	/** When materializing, namespace and attribute tokens go here. */
	private TokenBuffer m_namespaces, m_attributes;
	
	/** When materializing, all the rest goes here */
	private TokenBuffer m_rest;
	
	/** The "namespace" buffer is from this index */
	private int m_nsPointer;
	
	/** The "attributes" buffer is from this index */
	private int m_attrPointer;

	/** The "rest" buffer is from this index */
	private int m_restPointer;
	
	/** Flags for the first and third stages of outputting */
	private boolean m_phase1, m_phase3;
	
	/** The begin element present if static */
	private BeginElementToken m_be;
	
	/**
	 * Constructor without a static begin element token. Calls the
	 * 3-argument constructor with null for the third argument.
	 * @param inContext Static and dynamic context
	 * @param inStuff The child iterators
	 */
	public ElementConstructor(Context inContext, TokenIterator [] inStuff) {
		this (inContext, new SuperElementConstructor(inContext, inStuff), null);
	}
	
	/**
	 * Constructor with a static begin element token.
	 * @param inContext Static and dynamic context
	 * @param inStuff The child iterators
	 * @param be The static Begin Element Token, or null
	 */
	public ElementConstructor(Context inContext, TokenIterator [] inStuff,
                              BeginElementToken be) {
		this (inContext, new SuperElementConstructor(inContext, inStuff), be);
	}	

	/**
	 * Constructor used for cloning. See
	 * {@link #ElementConstructor(Context, TokenIterator[], BeginElementToken)}
	 * for full constructor.
	 * @param inContext Static and dynamic context
	 * @param inSec The <code>SuperElementConstructor</code>
	 * @param be The static begin element token. See the above constructor.
	 */
	private ElementConstructor(Context inContext, SuperElementConstructor inSec,
                               BeginElementToken be) {
		super(inContext);
		m_sec = inSec;
		m_sec.setElementConstructor(this);
		// m_be is kept so that clones can pass the same static token to their new
		// SuperElementConstructor.
		m_sec.setBeginElement(be);
		m_be = be;
		
		// create token buffers for nested tokens
		m_namespaces = new TokenBuffer();
		m_attributes = new TokenBuffer();
		m_rest = new TokenBuffer();
	}

	/** {@inheritDoc} */
	public void setTokenFactory(TokenFactory inTokenFactory) {
		super.setTokenFactory(inTokenFactory);
		m_sec.setTokenFactory(m_tokenFactory);
	}

	/** {@inheritDoc} */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException {
		ElementConstructor clone =
			new ElementConstructor(inContext.getContext(), 
									   m_sec.clone(inContext), m_be);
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
		m_sec.prepOpenElement();
		m_phase1 = true;
		m_phase3 = true;
		// The read pointers reset on open, and the buffers are cleared on close, so every open
		// materializes afresh.
		m_attrPointer = 0;
		m_nsPointer = 0;
		m_restPointer = 0;
	}

	/**
	 * If the given token name is in the given map, returns true.
	 * Otherwise, inserts the given QName into the map and returns false.
	 * @param n
	 * 		Then QName 
	 * @param h
	 * 	    Map into which the QName is inserted if its not there in.
	 * @return
	 * If the given token name is in the given map, returns true.	
	 */
	private final boolean checkAndInsert(QNameToken n, Map h) {
		// The map serves as a set with null values. Duplicate detection relies on QNameToken
		// equality and hashing.
		if (h.containsKey(n)) return true;
		h.put(n, null);
		return false;
	}

	/** 
	 * Materializes all the items into the various caches.
	 * The tokens are split into different token buffers viz. namespaces,
	 * attributes and the rest of the tokens.
	 * @throws XQueryException
	 * 		If a duplicate attr/namespace node is encountered
	 */
	private final void matEverything() throws XQueryException {
		// maps to detect duplicate attributes and namespaces.
		Map attrNames = HashFactory.createMap();
		// The maps are local, so duplicates are only detected within one element's direct content.
		Map nsNames = HashFactory.createMap();
		Token t = m_sec.getPhase2();
		while (t != null) {
			switch (t.getKind()) {
			default:
				// A nested token is copied to m_rest with its whole subtree. Attributes or
				// namespaces inside it are neither moved nor checked. This assumes phase 2
				// supplies a matching end for every nested token.
				if (Token.Kind.isNested(t)) {
					int level = 1;
					m_rest.add(t);
					while (level > 0) {
						t = m_sec.getPhase2();
						m_rest.add(t);
						if (Token.Kind.isNested(t)) {
							level++;
						} else if (Token.Kind.isEnd(t)) {
							level--;
						}
					}
				} else {
					m_rest.add(t);
				}
				break;
			case 4098:
				m_namespaces.add(t);
				if (checkAndInsert(((NamespaceToken)t).getQName(), nsNames)) {
					reportUserError(XQueryDynamicException.DUP_ATTR, t);
				}
				break;
			case 4101:
				// here, we know the qname is followed by the content.
				FullNodeToken fnt = (FullNodeToken) t;
				// A full node with the same begin kind as the 20481 case below counts as an
				// attribute. It shares the duplicate map with BeginAttributeToken attributes.
				if(fnt.getBeginKind()==20481)
				{
					if (checkAndInsert(fnt.getQName(), attrNames)) {
						reportUserError(XQueryDynamicException.DUP_ATTR, t);
					}
					m_attributes.add(t);
				}
				else
				{
					m_rest.add(t);
				}
				break;
			case 20481:
				m_attributes.add(t);
				if (checkAndInsert(((BeginAttributeToken)t).getQName(), attrNames)) {
					reportUserError(XQueryDynamicException.DUP_ATTR, t);
				}
				// copy the attribute up to its end token
				while (t.getKind() != 8193) {
					t = m_sec.getPhase2();
					m_attributes.add(t);
				}
				break;
			}
			t = m_sec.getPhase2();
		}
	}

	protected final Token fetchNext() throws XQueryException {
		Token t;
		if (m_phase1) {
			t = m_sec.getPhase1();
			if (t != null) return t;
			m_phase1 = false;
			// Runs once per open, after phase 1 is exhausted. All of phase 2 is buffered before
			// any of it is returned. Output is then namespaces, attributes, rest, whatever the
			// source order. For example, [text, attr a, ns p] comes out as ns p, attr a, text.
			matEverything();
		}
		
		/*
		 * Output the buffers in order: namespaces, attributes, then the rest.
		 */
		if (m_nsPointer < m_namespaces.size()) {
			t = m_namespaces.get(m_nsPointer);
			m_nsPointer++;
			return t;
		}
		if (m_attrPointer < m_attributes.size()) {
			t = m_attributes.get(m_attrPointer);
			m_attrPointer++;
			return t;
		}
		if (m_restPointer < m_rest.size()) {
			t = m_rest.get(m_restPointer);
			m_restPointer++;
			return t;
		}
		
		// Phase 3 starts only after all three buffers are drained.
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
		// Clearing the buffers frees the materialized content and keeps the next open from seeing
		// stale tokens.
		m_attributes.clear();
		m_namespaces.clear();
		m_rest.clear();
	}
}
