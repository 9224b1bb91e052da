/*
 * Builds one text node from the string values of every token the content iterator yields, joined
 * by single spaces. open resets a one-shot flag and opens the content iterator, fetchNext drains
 * that iterator on its first call and wraps the joined string as an untyped atomic inside a text
 * token, and close closes both. For example, content tokens "a" and "b" produce a text node
 * holding "a b".
 */
package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/*
 * Creates a text node with the specified content
 *
 */
public class TextNodeConstructor extends GenericIterator {

  private TokenIterator m_stuff;
  /**
   * Makes fetchNext yield at most one token per open; open clears it again.
   */
  private boolean m_done;

  public TextNodeConstructor(Context inContext, TokenIterator inStuff) {
    super(inContext);
    m_stuff = inStuff;
  }

  public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
    // The content iterator is taken from the cloning context, so the clone reads the context's
    // copy rather than this instance's child.
    TokenIterator newStuff = inContext.getCloneFor(m_stuff);
    TextNodeConstructor clone = new TextNodeConstructor(inContext.getContext(), newStuff);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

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
    if (m_done)
      return null;

    // The flag is set before the emptiness test, so empty content gives null now and null on every
    // later call without polling the content iterator again.
    m_done = true;
    if (!m_stuff.hasNext())
      return null;

    // get the string value from the first token
    String first = ((StringToken)m_stuff.next()).getStringValue();

    // if there are more, we'll have to do some string concatenation
    StringBuffer sb = new StringBuffer(first);
    // Every token after the first must also be a StringToken, or the cast throws
    // ClassCastException.
    while (m_stuff.hasNext()) {
      sb.append(' ');
      StringToken nextToken = (StringToken)m_stuff.next();
      sb.append(nextToken.getStringValue());
    }

    // The joined buffer becomes an untyped atomic value, which is then wrapped as the content of
    // the single text token returned.
    UntypedAtomicToken content = m_tokenFactory.createUntypedAtomic(sb);
    return m_tokenFactory.createText(content);
  }

  public final void close() throws XQueryException {
    super.close();
    m_stuff.close();
  }
}
