package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Constructs a comment via a computed comment constructor.
 * 
 * <p>It concatenates the strings of its sub-iterator and produces a single
 * comment token.
 * </p>
 * 
 * <p>
 * TODO: parsing is not really done, just concatenation. If the final string
 * has "--" or ends in "-", it is not fixed; a not-implemented error is
 * raised instead.
 * </p>
 */
public class CommentConstructor extends GenericIterator {
	
	/** The value */
	private TokenIterator m_stuff;
	
	/** Set to true once we've output one token... */
	private boolean m_done;

	/** Constructs from the iterator yielding the comment content */
	public CommentConstructor(Context inContext, TokenIterator inStuff) {
		super(inContext);
		m_stuff = inStuff;
	}

	/** {@inheritDoc} */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException {
		TokenIterator newStuff = inContext.getCloneFor(m_stuff);
		CommentConstructor clone =
			new CommentConstructor(inContext.getContext(), newStuff);
		clone.setTokenFactory(
				inContext.getCloneFor(m_tokenFactory));
		clone.setFrom(this);
		return clone;
	}

	/** {@inheritDoc} */
	public void draw(Grapher g) {
		super.draw(g);
		g.edge(getName(), m_stuff.getName(), "stuff", "");
		((Drawable)m_stuff).draw(g);
	}

	public final void open() throws XQueryException {
		super.open();
		m_stuff.open();
		m_done = false;
	}

	protected final Token fetchNext() throws XQueryException {
		if (m_done) {
			return null;
		} else {
			// The flag is set before concatenating, so exactly one token is produced per open,
			// even if the content check raises.
			m_done = true;
			StringToken content = PIConstructor.concatStrings(m_tokenFactory,
															  m_stuff);
			String value = content.getStringValue();
			int len = value.length();
			// The len > 0 guard keeps charAt from reading index -1 on empty content, which is
			// accepted. For example, "a-b" passes, but "a--b" and "a-" raise.
			if ((len > 0) &&
				((value.indexOf("--") >= 0) ||
				 (value.charAt(len - 1) == '-'))) {
				XQuerySystemException.NOT_IMPL.raise(
						"fixing of invalid comment content not " +
						"implemeted");
			}
			return m_tokenFactory.createComment(content);
		}
	}
	
	public final void close() throws XQueryException {
		super.close();
		m_stuff.close();
	}
}
