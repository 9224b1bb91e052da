package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Abstract super class for numeric functions that take one token as
 * an argument.
 */

public abstract class NumericFunction extends FunctionIterator {

  /**
   * Construct and init an n-ary operator.
   * @param inSubIters The arguments of this iterator.
   */
  public NumericFunction(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * executes the operation on the first token of the first sub-iterator;
   * if additional subiteration cannot be done, return null.
   * @return Token  is the result of executing the operation
   */
  protected final Token fetchNext() throws XQueryException {
    // Produces at most one result; an empty first argument yields null.
    if (m_done)
      return null;

    m_done = true;

    if (m_subIters[0].hasNext()) {
      // Only the first token of the first argument is used and later tokens are ignored.
      // Subclasses cast it unchecked in exec, so it must already match getRequiredType.
      Token operand = m_subIters[0].next();

      return exec(operand);
    }

    return null;  // done.
  }

  /**
   * This method executes an operation on the token.
   * @return Token  is the result of executing the operation
   */
  protected abstract Token exec(Token token) throws XQueryException;

  /**
   * parameter current type ascending check
   * @return XQueryType  required the type of the parameter
   */
  protected abstract XQueryType getRequiredType();
}
