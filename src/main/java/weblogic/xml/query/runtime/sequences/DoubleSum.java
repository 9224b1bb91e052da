/*
 * Implements fn:sum over double tokens. One pass over the first sub-iterator adds every value and
 * returns the total as a single double token, then null on later calls.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  fn:sum
 *
 * @exclude
 */
public class DoubleSum extends FunctionIterator
{
  // ================================================================================
  // Public Constructors

  public DoubleSum(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  // ================================================================================
  // intercepted methods

  protected Token fetchNext() throws XQueryException
  {
    if (m_done)
      return null;
    else // not yet done
    {
      m_done = true;

      DoubleToken tok;
      boolean first = true;
      // An empty input returns this 0.0 rather than an empty sequence.
      double sumValue = 0d;

      for (;;)
      {
        // Each item must be a DoubleToken, since the cast admits no other token type.
        tok = (DoubleToken)m_subIters[0].next();
        if(tok==null) // we're done with the tokens
          break;

        // The first value seeds the sum and later ones are added; with 1.5 and 2.5 the result is
        // 4.0.
        if (first)
        {
          first = false;
          sumValue = tok.getDoubleValue();
        }
        else
        {
          sumValue += tok.getDoubleValue();
        }
      }
      return m_tokenFactory.createDouble(sumValue);
    }
  }

}
