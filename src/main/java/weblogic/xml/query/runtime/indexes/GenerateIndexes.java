/*
 * Passes the first sub-iterator's tokens through unchanged while feeding each one to every
 * supplied index. The input is materialized on the first fetch and read back through an iterator
 * over that stream, so each index entry records a position in the shared stream, not in the live
 * producer. Indexes grow as tokens are consumed, so an index covers only the tokens already
 * returned. init purges all indexes, so reopening rebuilds them.
 */
package weblogic.xml.query.runtime.indexes;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This iterator materializes the sequence in the sub
 * iterators and builds the supplied indexes.
 */
public class GenerateIndexes
    extends FirstOrderIterator
{
  private TokenStreamIndex[] m_indexes;
  private boolean m_first;
  private MaterializedTokenStream m_matStream;
  private MaterializedTokenStream.Iterator m_matInput;

  public GenerateIndexes(Context inContext, 
                         TokenIterator[] inSubIters,
                         TokenStreamIndex[] inIndexes) 
  {
    super(inContext, inSubIters);

    m_indexes = inIndexes;
  }

  /**
   * The copy gets indexes and sub-iterators mapped through the cloning context, and the remaining
   * state comes through setFrom.
   */
  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    // clone the indexes
    TokenStreamIndex[] indexes = new TokenStreamIndex[m_indexes.length];
    for (int i = 0; i < indexes.length; i++) {
      indexes[i] = inContext.getCloneFor(m_indexes[i]);
    }

    GenerateIndexes clone = 
      new GenerateIndexes(inContext.getContext(),
                          inContext.getCloneFor(m_subIters),
                          indexes);
    
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    
    return clone;
  }

  protected final void init() {
    // Reset to null so that deinit closes the stream iterator only if a fetch has opened it.
    m_matInput = null;
    m_first = true;

    for (int i = 0; i < m_indexes.length; i++)
      m_indexes[i].purge();
  }
  
  protected final Token fetchNext() throws XQueryException {
    if (m_first) {
      m_first = false;
      
      // materialize the sequence from the first sub iterator
      m_matStream = 
          MaterializedTokenStream.create().init(m_subIters[0]);

      m_matInput = (MaterializedTokenStream.Iterator)
          m_matStream.createIterator();
 
      m_matInput.open();
    }

    Token t = m_matInput.next();
    
    if (m_indexes != null && t != null) {
      // getMyPos() - 1 is taken as the stream position of token t. Each index receives it with the
      // stream so that a later probe can read from that point.
      for (int i = 0; i < m_indexes.length; i++)
        m_indexes[i].notify(t, m_matInput.getMyPos() - 1, m_matStream);
    }

    return t;
  }

  protected final void deinit() throws XQueryException {
    if (m_matInput != null)
      m_matInput.close();
  }

  public void draw(Grapher g) {
    super.draw(g);
    
    for (int i = 0; i < m_indexes.length; i++)
      g.attribute(getName(), "indexes[" + i + "]", m_indexes[i].toString());
  }
}
