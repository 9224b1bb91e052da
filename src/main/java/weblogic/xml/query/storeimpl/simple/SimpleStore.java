/*
 * Creates and looks up SimpleSource data sources by URI, keeping them in a map. Each source gets
 * its numeric id from the DataSourceIdManager for its URI; sources created without a URI are named
 * from this store's toString plus a running counter. Listing sources and value indexes is not
 * implemented.
 */
package weblogic.xml.query.storeimpl.simple;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.DataSourceIdManager;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.store.ValueIndex;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.TokenFactory;

public class SimpleStore implements Store {

  private static TokenFactory m_factory = BasicTokenFactory.INSTANCE;
  private DataSourceIdManager m_idManager;
  private int m_uriCounter;
  private Map m_sources;

  public SimpleStore(DataSourceIdManager idManager) {
    m_sources = new HashMap();
    m_idManager = idManager;
    m_uriCounter = 0;
  }


  public DataSource createDataSource() throws XQueryException {
    // A generated URI can match one a caller registered earlier, in which case creation throws.
    String uri = toString() + Integer.toString(m_uriCounter++);
    return createDataSource(uri);
  }

  public DataSource createDataSource(String uri) throws XQueryException {
    // Each URI may be registered only once; reuse throws IllegalArgumentException.
    if (m_sources.containsKey(uri)) {
      throw new IllegalArgumentException("uri "+uri+" already in use!");
    } else {
      DataSource ds = new SimpleSource(this, m_idManager.get(uri));
      m_sources.put(uri, ds);
      return ds;
    }
  }

  public DataSource getDataSource(String uri) throws XQueryException {
    // Returns null for an unknown URI.
    return (DataSource)m_sources.get(uri);
  }

  public String[] getAllDataSources() throws XQueryException {
    throw XQuerySystemException.NOT_IMPL.create();
  }

  public ValueIndex getValueIndex(String uri) throws XQueryException {
    throw XQuerySystemException.NOT_IMPL.create();
  }

  public String[] getAllValueIndexes() throws XQueryException {
    throw XQuerySystemException.NOT_IMPL.create();
  }

  public TokenFactory getTokenFactory() { return m_factory; }

}
