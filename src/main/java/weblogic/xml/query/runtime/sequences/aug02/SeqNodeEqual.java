/*
 * Implements fn:node-equal over two whole sequences and returns a single boolean. Pairs of items
 * are read through two ItemIterators bound to the inputs and compared by NodeEqual. The result is
 * false at the first unequal pair or when one sequence is longer, and true when both run out
 * together. After an equal pair both items are exhausted, so the next pair starts aligned.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.node.aug02.NodeEqual;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * <code>fn:node-equal()
 * (XQuery/Operators/Functions/Node/fn_node-equal)</code> implementation.
 * Direct implementation of the function. Delegates the node comparison
 * to the <code>NodeEqual</code> class.
 * @see weblogic.xml.query.runtime.node.aug02.NodeEqual
 */
public class SeqNodeEqual
    extends FunctionIterator
{
  private ItemIterator m_advance1;
  private ItemIterator m_advance2;
  private NodeEqual    m_nodeEqual;

  public SeqNodeEqual(
      Context inContext,
      TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
    m_advance1 = new ItemIterator();
    m_advance2 = new ItemIterator();
    m_nodeEqual = new NodeEqual(inContext, null);
  }

  public void setTokenFactory(TokenFactory inTokenFactory)
  {
    super.setTokenFactory(inTokenFactory);
    m_nodeEqual.setTokenFactory(inTokenFactory);
    return;
  }

  protected final void init()
      throws XQueryException
  {
    // The flag is reset directly, so the single result is produced again after each reopening.
    m_done = false;
    return;
  }

  protected final Token fetchNext()
      throws XQueryException
  {
    if (m_done) return null; else m_done = true;

    // If either sequence is empty the result is empty, not false; for example, two empty inputs
    // yield no token.
    if (!m_subIters[0].hasNext() || !m_subIters[1].hasNext())
      return null;

    while ((m_subIters[0].hasNext() && m_subIters[1].hasNext())) {
      m_advance1.bind(m_subIters[0]);
      m_advance2.bind(m_subIters[1]);

      m_advance1.open();
      m_advance2.open();

      BooleanToken bTok = (BooleanToken)m_nodeEqual.exec(m_advance1, m_advance2);

      // On a mismatch the result is returned at once, without exhausting the current items or
      // reading the rest of the input.
      if (bTok.getBooleanValue() == false) {
	m_advance1.close();
	m_advance2.close();
	return bTok;
      }
      else {
	m_advance1.exhaust();
	m_advance2.exhaust();
	m_advance1.close();
	m_advance2.close();
      }
    }

    // For example (a, b) against (a): the first pair is equal, then only the first input has more,
    // so the result is false.
    if ((m_subIters[0].hasNext() || m_subIters[1].hasNext()))
      return m_tokenFactory.createBoolean(false);

    return m_tokenFactory.createBoolean(true);
  }
}
