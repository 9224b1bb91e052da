package weblogic.xml.query.runtime.failover;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The peer class implementation for the timeout operator when
 * there are two alternatives, one for timeout and one for error.
 * 
 * The subIters are an array of Iterators that must be of length four
 * or more. The first is the result sequence. The second, accessed in
 * the superclass, is the timeout.  The third is the timeout
 * alternate.  The fourth is the error alternate.  The fifth, if
 * present, is the optional labeled iterator.  This iterator generates
 * the label for audits.
 *
 */
public class TimeoutTwoAlternatives extends Timeout {

  public TimeoutTwoAlternatives(Context inContext, 
                                 TokenIterator[] subIters) {
    super(inContext, subIters);
  }

  protected final TokenIterator getTimeoutIterator() {
    return m_subIters[2];
  }

  /**
   * Handled producer errors use index 3, while timeouts use index 2.
   */
  protected final TokenIterator getErrorIterator() {
    return m_subIters[3];
  }

  protected final TokenIterator getLabelIterator() {
    // The label comes after both alternatives, so it sits at index 4 and is optional.
    return m_subIters.length > 4 ? m_subIters[4] : null;
  }
}
