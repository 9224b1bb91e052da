/*
 * Evaluates an if-then-else expression lazily. open opens only the condition iterator; the first
 * fetch reads one boolean from it, opens the chosen branch, and from then on every fetch returns
 * that branch's next token. The branch not taken is never opened. close closes the active branch
 * and clears it, so the next open evaluates the condition again.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * If then else iterator
 *
 */
public class IfThenElse extends GenericIterator {

  private TokenIterator m_ifIterator;
  private TokenIterator m_thenIterator;
  private TokenIterator m_elseIterator;
  /**
   * Null until the condition has been read; afterwards it is either the then or the else iterator.
   */
  private TokenIterator m_activeIterator;

  public IfThenElse(Context inContext,
                    TokenIterator ifIterator,
                    TokenIterator thenIterator,
                    TokenIterator elseIterator) {
    super(inContext);
    m_ifIterator = ifIterator;
    m_thenIterator = thenIterator;
    m_elseIterator = elseIterator;
    m_activeIterator = null;
  }

  public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
    IfThenElse clone = new IfThenElse(inContext.getContext(),
                                      inContext.getCloneFor(m_ifIterator),
                                      inContext.getCloneFor(m_thenIterator),
                                      inContext.getCloneFor(m_elseIterator));
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g) {
    super.draw(g);
    g.edge(getName(), m_ifIterator.getName(), "ifIterator", "");
    g.edge(getName(), m_thenIterator.getName(), "thenIterator", "");
    g.edge(getName(), m_elseIterator.getName(), "elseIterator", "");
    ((Drawable)m_ifIterator).draw(g);
    ((Drawable)m_thenIterator).draw(g);
    ((Drawable)m_elseIterator).draw(g);
  }

  public final void open() throws XQueryException {
    super.open();
    m_ifIterator.open();
  }

  /**
   * Before the branch is chosen there is nothing to delegate to, so the default skip is used.
   */
  protected final void doSkip() throws XQueryException {
    if (m_activeIterator == null)
      defaultSkipToNextNode();
    else
      m_activeIterator.skipToNextNode();
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_activeIterator == null) {
      Token conditionToken = m_ifIterator.next();

      // The condition's first token must be a BooleanToken; any other token fails this cast.
      boolean condition = ((BooleanToken)conditionToken ).getBooleanValue();
      m_activeIterator = (condition)?m_thenIterator:m_elseIterator;
      // Only the chosen branch is opened, so the other one never runs.
      m_activeIterator.open();
    }
    return m_activeIterator.next();
  }

  public final void close() throws XQueryException {
    if (m_activeIterator != null) {
      m_activeIterator.close();
      // Clearing the branch makes the next open and fetch evaluate the condition again instead of
      // reusing the old choice.
      m_activeIterator = null;
    }
    // The condition iterator is closed after the branch, and the base close runs last.
    m_ifIterator.close();
    super.close();
  }
}
