package weblogic.xml.query.store;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TokenFactory;

/**
 * A Store holds data sources by URI (and value indexes over them), and
 * creates new ones.
 */

public interface Store
{
	/** Create a data source under a URI chosen by the store. */
	public DataSource createDataSource()
		throws XQueryException;

	/** Create a data source under the given URI. */
	public DataSource createDataSource(String uri)
		throws XQueryException;

	/** Return the data source of the URI, or null. */
	public DataSource getDataSource(String uri)
		throws XQueryException;

	/** Return the URIs of all data sources. */
	public String[] getAllDataSources()
		throws XQueryException;

	/** Return the value index of the URI. */
	public ValueIndex getValueIndex(String uri)
		throws XQueryException;

	/** Return the URIs of all value indexes. */
	public String[] getAllValueIndexes()
		throws XQueryException;

	/** Return the factory of the store's tokens. */
	public TokenFactory getTokenFactory();
}
