package weblogic.xml.query.runtime.join;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns a non-null value: a single empty-string token.
 */
public class GetNonNullValue
  extends FunctionIterator {

  /**
   * Constructor, used by the compiler.
   *
   * @param inContext execution context for the query
   * @param inSubIters input iterator
   */
  public GetNonNullValue(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * Return the empty-string token once.
   *
   * @return the empty-string token on the first call,
   *         and <tt>null</tt> thereafter
   */
  protected Token fetchNext() throws XQueryException {
    // m_done allows a single token per evaluation; every later call returns null, ending the
    // sequence.
    if(m_done)
      return null;
    m_done = true;
    // The same shared constant is returned each time, not a new token.
    return CompilerConstants.EMPTY_STRING_TOKEN;
  }
}
