/*
 * Builds a ValueIndex over the items of one sequence, then streams the output of another
 * expression. On the first fetch each item of m_seq is copied into a buffer. The bound variables
 * are pointed at that item in the materialized stream, the key expression is evaluated against
 * them, and its first token is recorded as the key for the item's start position. Tokens from
 * m_out are returned only after the whole sequence has been indexed.
 */
package weblogic.xml.query.runtime.indexes;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class CreateValueIndex
  extends GenericIterator
{
  private ValueIndex m_index = null;
  private TokenIterator m_seq;
  private TokenIterator m_indexpr;
  private TokenIterator m_out;
  private RTVariable[] m_vars;
  private boolean m_first;

  public CreateValueIndex (Context inContext,
                           TokenIterator inSeq, TokenIterator inExpr,
                           RTVariable[] inVars, TokenIterator inOut)
  {
    super(inContext);
    m_seq = inSeq;
    m_indexpr = inExpr;
    m_vars = inVars;
    m_out = inOut;
  }

  /**
   * Must be called before open, because open purges the index.
   */
  public void setIndex(ValueIndex index) {
    m_index = index;
  }

  public TokenStreamIndex getIndex() {
    return m_index;
  }

  public final void open() throws XQueryException {
    super.open();
    m_first = true;
    m_index.purge();
    m_seq.open();
    m_out.open();
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    if (m_first) {
      m_first = false;
      TokenBuffer buf = new TokenBuffer();
      MaterializedTokenStream m =
        MaterializedTokenStream.create().init(buf);
      ItemIterator ri = new ItemIterator(m_seq);
      ItemIterator[] clonevars = null;
      while (m_seq.hasNext()) {
        ri.open();

        Token t = ri.next();
        buf.add(t);
        // pos is the buffer index of the item's first token; if earlier items took 5 tokens in
        // all, pos is 5.
        int pos = buf.size() - 1;
        for (t = ri.next(); t != null; t =  ri.next())
          buf.add(t);

        // Variable iterators are created and bound on the first item only; later items just
        // reposition the same iterators, so each variable stays bound to one object.
        if (clonevars == null) {
          clonevars = new ItemIterator[m_vars.length];
          for (int i = 0; i < m_vars.length; i++) {
            clonevars[i] = m.createItemIterator(pos);
            m_vars[i].bind(clonevars[i]);
          }
        } else {
          for (int i = 0; i < m_vars.length; i++)
            m.resetItemIterator(clonevars[i], pos);
        }

        // The key expression reads the variables, so it is opened only after they are positioned
        // on the current item.
        m_indexpr.open();
        // Only the first token of the key counts. An item whose key expression yields nothing is
        // not indexed. The key is kept in the map after m_indexpr is closed, so its materialized
        // form is stored.
        t = m_indexpr.next();
        if (t != null)
          t = t.materialize();
        m_indexpr.close();

        if (t != null)
          m_index.notify(t, pos, m);
        ri.close();
        // Rebinding ri to m_seq lets the next open read the following item.
        ri.bind(m_seq);
      }
    }

    return m_out.next();
  }

  /**
   * m_indexpr is not closed here because it is opened and closed once per item while the index is
   * built.
   */
  public final void close() throws XQueryException {
    m_seq.close();
    m_out.close();
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException(getClass().getName());
  }
}
