/*
 * Specializes MinMax for fn:max. doComparison is true only when the candidate is strictly greater
 * than the current best under the shared comparator, so equal values keep the earlier item.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * <code>fn:max(XQuery/Operators/Functions/Aggregates)</code> implementation
 */
public class Max extends MinMax
{
  public Max(Context context, TokenIterator[] subIters)
      throws XQueryException
  {
    super(context, subIters);
    return;
  }

  protected boolean doComparison(Token inLeft, Token inRight)
      throws XQueryException
  {
    return m_comparator.compare(inLeft, inRight) > 0;
  }
}
