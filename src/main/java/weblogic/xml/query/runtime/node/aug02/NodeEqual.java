/*
 * Tests node identity by comparing the IDs of the head nodes of two sub-iterators and returns one
 * boolean token. Each side must hold exactly one item, which is skipped whole before the check; if
 * either side is empty, the result is null.
 */
package weblogic.xml.query.runtime.node.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class NodeEqual extends FunctionIterator {
  /**
   * Consumes one complete item from each input.
   */
  private ItemIterator m_skip;

  public NodeEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_skip = new ItemIterator();
  }

  protected final void init() throws XQueryException {
    super.init();
  }

  protected Token fetchNext() throws XQueryException {
    if (m_done) return null;
    m_done = true;
    return exec(m_subIters[0], m_subIters[1]);
  }

  public Token exec(TokenIterator i1, TokenIterator i2)
    throws XQueryException
  {
    Token t1 = i1.peekNext();
    Token t2 = i2.peekNext();
    // If either input is empty, null is returned without consuming anything.
    if ((t1 != null) && (t2 != null)) {
      boolean result =
        (((NodeToken) t1).getID().equals(((NodeToken) t2).getID()));
      m_skip.skipItem(i1);
      m_skip.skipItem(i2);
      // After one item has been skipped on each side, any token left means an input held more than
      // one item.
      if (i1.hasNext() || i2.hasNext()) {
        throw new IllegalArgumentException("only one item expected");
      }
      return m_tokenFactory.createBoolean(result);
    }
    return null;
  }
}
