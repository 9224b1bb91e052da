/*
 * Looks up the first token of the first sub-iterator in a shared index and streams the tokens the
 * index returns for it. Only that single token is used as the key. The result iterator is kept
 * across opens and handed back to probe, so the index can reposition it instead of creating a new
 * one.
 */
package weblogic.xml.query.runtime.indexes;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Probes an existing index.
 */
public class ProbeIndex
  extends FirstOrderIterator
{
  private TokenStreamIndex m_index;
  private TokenIterator m_entry;
  private boolean m_first;

  public ProbeIndex(Context inContext, TokenIterator[] inSubIters,
                    TokenStreamIndex index) 
  {
    super(inContext, inSubIters);
    m_index = index;
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    ProbeIndex clone = 
      new ProbeIndex(inContext.getContext(), 
                     inContext.getCloneFor(m_subIters),
                     inContext.getCloneFor(m_index));
    
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    
    return clone;
  }

  protected final void init() throws XQueryException {
    m_first = true;
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    if (m_first) {
      Token t = m_subIters[0].next();
      // With no key the result is empty and m_first stays true, so deinit closes nothing.
      if (t == null) return null;
        
      m_first = false;
      // On the first probe m_entry is null, so the index creates the result iterator.
      m_entry = m_index.probe(t, m_entry);
      m_entry.open();
    }

    return m_entry.next();
  }

  protected final void deinit() throws XQueryException {
    if (!m_first) m_entry.close();
  }

  public void draw(Grapher g) {
    super.draw(g);
    
    g.attribute(getName(), "index", m_index.toString());
  }
}
