package weblogic.xml.query.runtime.sequences;

import java.util.Set;
import java.util.TreeSet;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.compare.TokenComparator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A way to strip duplicates from an input stream.
 *  
 *  fn:distinct-values
 * @exclude
 */
public final class DistinctValues extends FirstOrderIterator
{
  // ======================================================================
  // Constants

  private static final int ST_DONE = 0;
  /**
   * ST_FIRST builds the set lazily on the first pull, ST_NEXT filters, and ST_DONE ends the
   * sequence.
   */
  private static final int ST_FIRST = 1;
  private static final int ST_NEXT = 2;

  // ======================================================================
  // Public Constructor 

  public DistinctValues(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  // ======================================================================
  // Overridden Methods

  protected final void init() throws XQueryException
  {
    super.init();
    // Reopening discards the values seen before, so each run starts with an empty set.
    m_returnedValues = null;
    m_state = ST_FIRST;
  }

  protected final Token fetchNext() throws XQueryException
  {
    Token tok;
    switch (m_state)
    {
      case ST_DONE:
        return null;
      case ST_FIRST:
        // Empty input ends at once, so no comparator or set is built.
        if (!m_subIters[0].hasNext())
        {
          m_state = ST_DONE;
          return null;
        }
        // otherwise, it has a next token:

        if (m_subIters.length == 2)
        {
          // there's a collation defined for comparing the tokens...
          StringToken collToken = (StringToken) m_subIters[1].next();
          // The optional second argument supplies the collation URI. It is read only once, on the
          // first pull.
          m_collatorURI = collToken.getStringValue();
        }

        // 1. create the set of returnedValues...
        m_returnedValues =
          new TreeSet < Token >
          (new TokenComparator(m_context, m_tokenFactory, m_collatorURI));

        // 2. add the first token we got to the set...
        // 3. return the first one...
        m_state = ST_NEXT;
      // Falling through is intentional: the first token goes through the same add-and-return path
      // as the rest.
      case ST_NEXT: // also fall-through from m_state==ST_FIRST
        for (;;)
        {
          // add returns false for a token the comparator deems equal to one already returned, and
          // that token is skipped. Every distinct value is materialized and kept until the next
          // open.
          tok = m_subIters[0].next();
          if (tok == null) // there's no more data
          {
            m_state = ST_DONE;
            return null;
          }
          else if (m_returnedValues.add(tok.materialize()))
          {
            // it's a token we haven't seen before...,
            // so return it
            break;
          }
          // otherwise, loop back around to get the next token.
        }
        return tok;
      default:
        throw new IllegalStateException();
    }
  }

  // ======================================================================
  // Data

  private short m_state = ST_FIRST;
  private String m_collatorURI;
  /**
   * Holds Tokens ordered by the TokenComparator built on the first pull.
   */
  private Set m_returnedValues;
}
