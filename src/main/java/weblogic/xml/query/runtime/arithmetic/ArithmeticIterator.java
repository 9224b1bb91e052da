/*
 * Base for binary arithmetic iterators: fetchNext takes one token from each of the two
 * sub-iterators and hands the pair to the subclass's operate, yielding at most one result token.
 */
package weblogic.xml.query.runtime.arithmetic;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A base iterator which handles the prolog and pullup required by
 * all arithmatic operators.  Concrete subclasses implement
 * operate()
 */

public abstract class ArithmeticIterator extends FunctionIterator {
  protected static final BigDecimal ZERO = new BigDecimal(BigInteger.ZERO);

  protected ArithmeticIterator(Context inContext, TokenIterator [] inSubIters)
  {
    super(inContext, inSubIters);
  }

  /**
   * Final, so subclasses cannot add initialisation beyond FunctionIterator's.
   */
  protected final void init() throws XQueryException
  {
    super.init();
  }

  protected Token fetchNext()  throws XQueryException
  {
    Token left;
    Token right;

    if (m_done) return null;
    // m_done is set before the operands are read, so every later call returns null even when an
    // operand was empty.
    m_done = true;

    left = m_subIters[0].next();


    // An empty left operand gives an empty result without reading the right operand.
    if (left == null) return null;
    right = m_subIters[1].next();

    if (right == null) return null;

    return operate(left, right);
  }


  public abstract Token operate(Token inLeft, Token inRight)
    throws XQueryException;
}
