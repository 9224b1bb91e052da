package weblogic.xml.query.runtime.failover;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class serves as the peer class implementation for the
 * timeout operator when there is only one alternative.
 * 
 * The subIters are an array of Iterators that must be of length three
 * or more. The first is the result sequence. The second, accessed in
 * the superclass, is the timeout.  The third is the timeout
 * alternate.  The fourth, if present, is the optional labeled
 * iterator.  This iterator generates the label for audits.
 */
public class TimeoutOneAlternative extends Timeout {

  public TimeoutOneAlternative(Context inContext, 
                                 TokenIterator[] subIters) {
    super(inContext, subIters);
  }
  
  /**
   * The same alternative serves both timeouts and handled errors, so the two cases give the same
   * result.
   */
  protected final TokenIterator getTimeoutIterator() {
    return m_subIters[2];
  }

  protected final TokenIterator getErrorIterator() {
    return m_subIters[2];
  }

  protected final TokenIterator getLabelIterator() {
    // The label at index 3 is optional; without it, audits leave the label out.
    return m_subIters.length > 3 ?  m_subIters[3] : null;
  }
}
