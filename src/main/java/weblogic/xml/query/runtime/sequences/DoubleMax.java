/*
 * Implements fn:max over double tokens. One pass over the first sub-iterator keeps the largest
 * value and returns it as a single double token, then null on later calls.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  fn:max
 *
 * @exclude
 */
public class DoubleMax extends FunctionIterator
{
  // ================================================================================
  // Public Constructors

  public DoubleMax(Context inContext, TokenIterator[] inSubIters)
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

      // Find out who is the max.
      DoubleToken tok;
      boolean first = true;
      // The starting value is returned only for an empty input, which gives negative infinity
      // rather than an empty sequence.
      double maxValue = Double.NEGATIVE_INFINITY;
      
      for (;;)
      {
        // Each item must be a DoubleToken, since the cast admits no other token type.
        tok = (DoubleToken) m_subIters[0].next();
        if (tok == null)// we're done with the tokens
          break;

        // The first token sets maxValue directly; with 3, 7, 5 it becomes 3, then 7, then stays 7.
        if (first)
        {
          first = false;
          maxValue = tok.getDoubleValue();
        }
        else if (tok.getDoubleValue() > maxValue)
          maxValue = tok.getDoubleValue();

      }

      return m_tokenFactory.createDouble(maxValue);
    }
  }

}
