package weblogic.xml.query.runtime.join;

import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns a new integer key, one greater than the previous one,
 * each time it is evaluated.
 */
public class GenerateKey
  extends FunctionIterator {

  /**
   * The last key generated.
   */
  private long m_counter = 0;

  /**
   * Constructor
   *
   * @param inContext execution context for the query
   * @param inSubIters input iterator
   */
  public GenerateKey(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * Return the next key, once per evaluation.
   * @return next token to be returned
   */
  protected Token fetchNext() {
    // m_done allows one token per evaluation; the next call returns null and ends the sequence.
    if (m_done)
      return null;

    m_done = true;
    // The counter is never reset in this class, so successive evaluations yield 1, 2, 3 and so on.
    m_counter += 1;

    return m_tokenFactory.createInteger(m_counter);
  }
}
