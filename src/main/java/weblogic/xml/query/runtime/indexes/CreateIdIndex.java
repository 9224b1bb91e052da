/*
 * Reads the whole first sub-iterator into a buffer on the first fetch and records each node token
 * in an IdIndex under its buffer position. It then passes through the tokens of the third
 * sub-iterator.
 */
package weblogic.xml.query.runtime.indexes;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Builds an IdIndex.
 */
public class CreateIdIndex
    extends FirstOrderIterator
{
  private IdIndex m_index;
  private boolean m_first;

  public CreateIdIndex(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_index = new IdIndex();
  }

  public TokenStreamIndex getIndex() {
    return m_index;
  }

  protected final void init() {
    m_first = true;
    // purge replaces the map, so reopening rebuilds the index from an empty state.
    m_index.purge();
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    if (m_first) {
      m_first = false;

      TokenBuffer buf = new TokenBuffer();
      // The stream wraps the buffer being filled, so the position buf.size() - 1 names the token
      // just added; the third token read is recorded at position 2.
      MaterializedTokenStream m =
        MaterializedTokenStream.create().init(buf);

      Token t = m_subIters[0].next();
      while (t != null) {
        buf.add(t);
        if (Token.Kind.isNode(t))
          m_index.notify(t, buf.size() - 1, m);
        t = m_subIters[0].next();
      }
    }

    return m_subIters[2].next();
  }
}
