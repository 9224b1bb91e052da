/*
 * Base for single-operand arithmetic iterators: fetchNext reads one token from the first
 * sub-iterator and returns what the subclass's operate makes of it, or null when the operand is
 * empty.
 */
package weblogic.xml.query.runtime.arithmetic;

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

public abstract class UnaryArithmeticIterator extends FunctionIterator {

  protected UnaryArithmeticIterator(Context inContext, TokenIterator [] inSubIters)
  {
    super(inContext, inSubIters);
  }

  protected final void init() throws XQueryException
  {
    super.init();
  }

  protected Token fetchNext()  throws XQueryException
  {
    Token tok;

    if (m_done) return null;
    // Set before the operand is read, so output is limited to one token and every later call
    // returns null, even after an empty operand.
    m_done = true;

    tok = m_subIters[0].next();

    if (tok == null) return null;

    return operate(tok);
  }


  public abstract Token operate(Token inOp) throws XQueryException;
}
