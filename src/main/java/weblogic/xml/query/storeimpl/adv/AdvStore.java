/*
 * Creates and tracks data sources by URI: each new source is an AdvSource given an id that the id
 * manager returns for its URI. The token factory is one static instance shared by all stores.
 */
package weblogic.xml.query.storeimpl.adv;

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

public class AdvStore implements Store {
	private static TokenFactory m_factory = BasicTokenFactory.INSTANCE;
	private DataSourceIdManager m_idManager;
	private int m_uriCounter;
	/**
	 * Maps each URI to its source; lookups of an unknown URI return null.
	 */
	private Map m_sources = new HashMap();

	
	public AdvStore(DataSourceIdManager idManager)
	{
		m_idManager = idManager;
		m_uriCounter = 0;
	}
    
    public DataSource createDataSource() throws XQueryException
    {
		// Generated URIs join this object's string form with a counter that rises on each call, so
		// repeated calls give different names.
		String uri = toString() + Integer.toString(m_uriCounter++);
		return createDataSource(uri);
    }

    public DataSource createDataSource(String uri) 
		throws XQueryException
    {
		// A URI can be used once; a second use throws instead of replacing the existing source.
		if (m_sources.containsKey(uri)) {
			throw new IllegalArgumentException("uri " + uri + " already in use!");
		}
		DataSource ds = new AdvSource(this, m_idManager.get(uri));
		m_sources.put(uri, ds);
		return ds;
    }

    public DataSource getDataSource(String uri) throws XQueryException
    {
		return (DataSource)m_sources.get(uri);
    }

    public String[] getAllDataSources() throws XQueryException
    {
		throw XQuerySystemException.NOT_IMPL.create();
    }
    public ValueIndex getValueIndex(String uri) throws XQueryException
    {
		throw XQuerySystemException.NOT_IMPL.create();
    }
    public String[] getAllValueIndexes() throws XQueryException
    {
		throw XQuerySystemException.NOT_IMPL.create();
    }
    public TokenFactory getTokenFactory()
    {
		return m_factory;
    }
}
