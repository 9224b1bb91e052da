package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs an attribute value.
 * 
 * <p>It consumes atomic values represented as
 * {@link StringToken StringTokens} and constructs an attribute from them.
 * The {@link BeginAttributeToken BeginAttributeToken} has the
 * "attribute name" in it, or if this is a computed attribute constructor,
 * it is <code>null</code>, and the name is expected as
 * a {@link QNameToken QNameToken} from the first of the sub-iterators that
 * this one represents.
 * </p>
 */
public class AttributeConstructor extends GenericIterator {
	
	/** Attribute name that may not be constructed */
	private static final String XMLNS = "xmlns";
	
	/** Reserved namespace URI that may not be used for the attribute name */
	private static final String XMLNS_URI = "http://www.w3.org/TR/REC-xml-names";
	
	/** The different states */
	private static final int
		ST_DONE = 0,			// not outputing anything
		ST_BEGIN_ATTR = 1,		// outputting begin attribute
		ST_VALUE = 2,			// outputting the values
		ST_END_ATTR = 3;		// outputting the end attribute
	
	/** Our state is one of the ST_* values. */
	private int m_state;

	/**
	 * The sub-iterators; the first yields the name, the others the value.
	 */
	private TokenIterator [] m_stuff;

	/** The begin attribute token if static. */
	private BeginAttributeToken m_ba;
	
	/**
	 * If true, suppress the output of the attribute if all of the
	 * value sub-iterators are empty.
	 */
	private boolean m_squish;
	
	/**
	 * If true, the construction mode is preserve (<code>"P"</code>).
	 */
	private boolean m_preserve;
	
	/**
	 * The current sub-iterator to pull from, used only when
	 * <code>m_preserve</code> is true.
	 */
	private int m_cur;

	/** Constructor for a computed attribute name. */
	public AttributeConstructor(Context inContext, TokenIterator [] inStuff) {
		this(inContext, inStuff, null);
	}

	/**
	 * Construct with static <code>BeginAttributeToken</code>.
	 * @param inContext The static or dynamic context
	 * @param inStuff The sub-iterators
	 * @param inBa The begin attribute token, or null
	 */
	public AttributeConstructor(Context inContext, TokenIterator [] inStuff,
								BeginAttributeToken inBa) {
		this(inContext, inStuff, inBa, false);
	}
	
	/** 
	 * Full constructor.
	 * @param inContext The static or dynamic context
	 * @param inStuff The sub-iterators
	 * @param inBa The begin attribute token, or null
	 * @param inSquish
	 *  If true, suppress the output of the attribute if all
	 *  of the value sub-iterators are empty.
	 */
	public AttributeConstructor(Context inContext, TokenIterator [] inStuff,
								BeginAttributeToken inBa, boolean inSquish) {
		super(inContext);
		m_stuff = inStuff;
		m_ba = inBa;
		m_squish = inSquish;
		// The construction mode is read once, here. A clone builds a new instance from its own
		// context, so it reads the mode again.
		m_preserve =
			"P".equals(m_context.getConstructionMode());
	}
	
	/** {@inheritDoc} */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException {
		TokenIterator [] newStuff = new TokenIterator[m_stuff.length];
		for (int i = 0; i < m_stuff.length; i++) {
			newStuff[i] = inContext.getCloneFor(m_stuff[i]);
		}
		AttributeConstructor clone =
			new AttributeConstructor(inContext.getContext(), newStuff, m_ba,
									 m_squish);
		clone.setTokenFactory(
				inContext.getCloneFor(m_tokenFactory));
		clone.setFrom(this);
		return clone;
	}

	/** {@inheritDoc} */
	public void draw(Grapher g) {
		super.draw(g);
		g.attribute(getName(), "squish", m_squish ? "true" : "false");
		for (int i = 0; i < m_stuff.length; i++) {
			g.edge(getName(), m_stuff[i].getName(),
				   "stuff[" + i + "]", "");
		}
		for (int i = 0; i < m_stuff.length; i++) {
			((Drawable)m_stuff[i]).draw(g);
		}
	}

	public final void open() throws XQueryException {
		super.open();
		for (int i = 0; i < m_stuff.length; i++) {
			m_stuff[i].open();
		}
		// Resetting the state lets the iterator be reopened. In preserve mode m_cur skips index 0,
		// which yields the name. Otherwise it stays at -1 and is never read.
		m_state = ST_BEGIN_ATTR;
		// we start at the first value sub-iterator
		m_cur = m_preserve ? 1 : -1;
	}

	protected final Token fetchNext() throws XQueryException {
		switch (m_state) {
		case ST_DONE:
			return null;				// we're done!
		case ST_BEGIN_ATTR:				// output the attribute name
			if (m_squish) {
				boolean empty = true;
				// Index 0 is skipped because it yields the name. The scan stops at the first value
				// iterator that has a token. With only the name iterator present, the attribute is
				// suppressed.
				for (int i = 1; empty && i < m_stuff.length; i++) {
					empty &= !m_stuff[i].hasNext();
				}
				if (empty) {
					m_state = ST_DONE;
					return null;
				}
			}
			m_state = ST_VALUE;
			// Even with a static token, the value loops start at index 1, so m_stuff[0] is never
			// read.
			if (m_ba != null) {
				return m_ba;
			} else {
				// Only the first token of m_stuff[0] is read. It must be a QNameToken, or the cast
				// throws.
				QNameToken qName = (QNameToken)m_stuff[0].next();
				if (qName.getName().getStringValue().equals(XMLNS)) {
					reportUserError(XQueryDynamicException.BAD_ATTR_QNAME);
				}
				final URIToken uri = qName.getURI();
				if ((uri != null)  &&
					uri.getURIValue().equals(XMLNS_URI)) {
					reportUserError(XQueryDynamicException.BAD_ATTR_QNAME);
				}
				// Preserve mode annotates the attribute as anySimpleType; otherwise it is
				// untypedAtomic.
				return m_tokenFactory.createBeginAttribute(
						qName,
						m_preserve
								? XMLSchemaType.ANYSIMPLETYPE
								: XMLSchemaType.UNTYPEDATOMIC);
			}
		case ST_VALUE:
			if (!m_preserve) {
				// output the concatentation of all of them
				StringBuffer sb = new StringBuffer();
				// A space goes only between items of the same iterator, never between iterators.
				// For example, [name, ("a","b"), ("c")] gives "a bc". If every value iterator is
				// empty, an empty value is still emitted.
				for (int i = 1; i < m_stuff.length; i++) {
					if (m_stuff[i].hasNext()) {
						sb.append(((StringToken)m_stuff[i].next()).
								  getStringValue());
						while (m_stuff[i].hasNext()) {
							sb.append(' ');
							sb.append(((StringToken)m_stuff[i].next()).
									  getStringValue());
						}
					}
				}
				m_state = ST_END_ATTR;
				return m_tokenFactory.createUntypedAtomic(sb);
			}
			// Preserve mode passes value tokens through unchanged and adds no separators.
			// Exhausted iterators are skipped, and m_cur never moves back.
			while ((m_cur < m_stuff.length) && !m_stuff[m_cur].hasNext()) {
				m_cur++;
			}
			if (m_cur < m_stuff.length) {
				return m_stuff[m_cur].next();
			} else {
				m_state = ST_END_ATTR;
				// falls through to create EndAttribute
			}
		// Reached directly, or by falling through from ST_VALUE once every value iterator is
		// exhausted.
		case ST_END_ATTR:				// output the end of the attribute
			m_state = ST_DONE;
			return m_tokenFactory.createEndAttribute();
		default:
			throw new IllegalStateException();
		}
	}
	
	public final void close() throws XQueryException {
		super.close();
		for (int i = 0; i < m_stuff.length; i++) {
			m_stuff[i].close();
		}
	}
}
