/*
 * Base class for decimal comparisons: it reads one token from each of two sub-iterators, promotes
 * integer-kind operands to decimals and returns one boolean from the subclass's compare.
 */
package weblogic.xml.query.runtime.numeric.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public abstract class DecimalComparison extends ComparisonIterator {

  /**
   * Constructor.
   */
  protected DecimalComparison(Context inContext,
                           TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * Fetches the next item from this iterator.
   */
  protected Token fetchNext() throws XQueryException {

    // m_done is set before the operands are read, so at most one result is produced and every
    // later call returns null.
    if (m_done) {
      return null;
    }

    m_done = true;
    Token left = m_subIters[0].next();
    // An empty operand on either side yields null; the right side is left unread when the left
    // side is empty.
    if (left == null) {
      return null;
    }

    Token right = m_subIters[1].next();
    if (right == null) {
      return null;
    }

    // Integer operands are promoted to decimals before comparing
    if ((left.getKind() == 3089)) {

         left = m_tokenFactory.createDecimal((IntegerToken)left);
    }
    if ((right.getKind() == 3089)) {

         right = m_tokenFactory.createDecimal((IntegerToken)right);
    }

    return m_tokenFactory.createBoolean(compare(left, right));
  }
}
