/*
 * Implements the collection function by resolving a URI taken from the first sub-iterator to a
 * data source in the context's store and streaming that source's tokens. The source iterator is
 * opened lazily on the first fetchNext and reused on later calls. deinit closes and clears it, so
 * a fresh open resolves the URI again.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The collection function. 
 *
 * 
 * @exclude
 */
public class Collection extends FirstOrderIterator
{
  public Collection(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  /**
   * Nothing to reset here; m_iterator is cleared only by deinit.
   */
  protected void init() throws XQueryException
  {
    // nop
  }

  protected final Token fetchNext() throws XQueryException
  {
    // A null m_iterator marks the first pull since the last deinit.
    if(m_iterator == null)
    {
      // An empty argument, a missing store and an unknown URI are each reported as
      // FN_COLLECTION_BAD_ARG.
      if(!m_subIters[0].hasNext())
        reportUserError(XQueryDynamicException.FN_COLLECTION_BAD_ARG);
      
      URIToken uri = (URIToken)m_subIters[0].next();
      Store s = getContext().getStore();
   
      if(s == null)
        reportUserError(XQueryDynamicException.FN_COLLECTION_BAD_ARG, uri);
      
      DataSource ds = s.getDataSource(uri.getURIValue());
      
      if(ds==null)
        reportUserError(XQueryDynamicException.FN_COLLECTION_BAD_ARG, uri);
              
      m_iterator = ds.getTokenIterator();
      m_iterator.open();
    }    
    // Once the source is exhausted, its own null ends this sequence.
    return  m_iterator.next();    
  }
  
  protected void deinit() throws XQueryException
  {
    if (m_iterator != null)
    {
      m_iterator.close();
      m_iterator = null;
    }
  }

  // ======================================================================
  // Data

  /**
   * The iterator associated with this collection.
   */
  private TokenIterator m_iterator;
}
