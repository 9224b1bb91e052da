package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs a document node value.
 * 
 * <p>It produces a <code>BeginDocumentToken</code>, the children of the
 * node, and an <code>EndDocumentToken</code>. Since the children of a
 * document are very much like the content of an element, we use the
 * <code>SuperElementConstructor</code>'s phase 2 output logic. Attributes
 * and namespaces at the top level of the content are reported as errors.
 * </p>
 */
public class DocumentConstructor extends GenericIterator {

	/** The different output states */
	private static final int 
		ST_DONE = 0,			// nothing more to output
		ST_BEGIN = 1,			// output Document Constructor
		ST_CONTENT = 2;			// outputting the content
	
	/** The current state, one of the ST_* values */
	private int m_state = ST_DONE;
	
	/** Does the real work for us */
	private SuperElementConstructor m_sec;
	
	/** Current nesting level */
	private int m_nesting;
	
	/** Constructor used for cloning; use the public constructor instead */
	private DocumentConstructor(Context inContext, 
								SuperElementConstructor inSec) {
		super(inContext);
		m_sec = inSec;
		m_sec.setElementConstructor(this);
	}
	
	/** Constructs from the child iterators */
	public DocumentConstructor(Context inContext, TokenIterator [] inStuff) {
		this (inContext, new SuperElementConstructor(inContext, inStuff));
	}
	
	/** {@inheritDoc} */
	public void setTokenFactory(TokenFactory inTokenFactory) {
		super.setTokenFactory(inTokenFactory);
		m_sec.setTokenFactory(inTokenFactory);
	}

	/** {@inheritDoc} */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException {
		DocumentConstructor clone =
			new DocumentConstructor(inContext.getContext(), 
									m_sec.clone(inContext));
		clone.setTokenFactory(
				inContext.getCloneFor(m_tokenFactory));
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
		m_sec.prepOpenDocument();
		m_state = ST_BEGIN;
	}

	/**
	 * Only the content state delegates skipping to m_sec. When m_sec reports nothing more, the
	 * state moves straight to ST_DONE.
	 */
	protected final void doSkip() throws XQueryException {
		if (m_state == ST_CONTENT) {
	        if (!m_sec.doSkipPhase2()) {
	           m_state = ST_DONE;
	        }
		} else {
			defaultSkipToNextNode();
		}
	}

	protected final Token fetchNext() throws XQueryException {
		Token tok;
		
		switch (m_state) {
		case ST_DONE:
			return null;
		case ST_BEGIN:
			m_state = ST_CONTENT;
			// The nesting count restarts for each document, because the top-level content checks
			// below depend on it being 0.
			m_nesting = 0;
			final URIToken baseUri;
			
			// When there is no static base URI, null is passed for both URI arguments. Otherwise
			// the same URI token is passed for both.
			String staticBaseURI = m_context.getBaseURI();

			if (staticBaseURI != null) {
				baseUri = m_tokenFactory.createURI(staticBaseURI);
			} else {
				baseUri = null;
			}
			
			return m_tokenFactory.createBeginDocument(baseUri, baseUri,
				null, null);
		case ST_CONTENT:
			tok = m_sec.getPhase2();
			if (tok != null)
			{
				final short kind = tok.getKind();
				
				// Only top-level tokens are checked. Attributes and namespaces inside a child
				// element (m_nesting > 0) pass through.
				if (m_nesting == 0) {
					/*
					 * Document node constructors cannot produce the following
					 * as child nodes:
					 * 
					 * attribute 					20481
					 * free standing namespace		4098
					 * kind						20482
					 */
					switch(kind) {
					default:
						break;
					case 4098:
					case 20481:
					case 20482:
						reportUserError(XQueryDynamicException.BAD_DOC_NODE_CONTENT);
						return null;
					// Kind 4101 tokens are cast to FullNodeToken. Their begin kind is checked
					// against the same disallowed kinds.
					case 4101:
						switch(((FullNodeToken)tok).getBeginKind())
						{
						default:
							break;
						case 20481:
						case 20482:
							reportUserError(XQueryDynamicException.BAD_DOC_NODE_CONTENT);
							return null;
						}
						break;
					}
				}
				
				// The count is updated after the check, so a child's begin token is itself checked
				// at level 0. For example, begin element goes 0 to 1, its attributes are seen at
				// 1, and its end goes back to 0.
				if (Token.Kind.isNested(kind)) {
					m_nesting++;
				} else if (Token.Kind.isEnd(kind)) {
					m_nesting--;
				}
				return tok;
			}
			// The end document token is produced exactly once, when phase 2 is exhausted.
			m_state = ST_DONE;
			return m_tokenFactory.createEndDocument();
		default:
			throw new IllegalStateException();
		}
	}
	
	public final void close() throws XQueryException {
		super.close();
		m_sec.prepClose();
		// After close, fetchNext returns null until open is called again.
		m_state = ST_DONE;
	}
}
