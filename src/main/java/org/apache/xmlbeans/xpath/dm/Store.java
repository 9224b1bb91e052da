package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Creates and looks up DataSources by name. Every method except getTokenFactory declares
 * XQueryException and throws it once the store is closed. Tokens for its DataSources should come
 * from getTokenFactory.
 */
public interface Store
{
  /**
   * Creates a new DataSource that is empty.
   * @return the newly created (empty) DataSource
   * @throws XQueryException if the store is closed
   */
  public DataSource createDataSource() throws XQueryException;

  /**
   * Creates a new named DataSource that is empty.
   * @return the newly created (empty) DataSource
   * @throws XQueryException if the store is closed
   */
  public DataSource createDataSource( String source_name ) throws XQueryException;

  /**
   * Access a model named by its creator.
   * @param data_source_name the database unique string identifying the model
   * @return the model with the specified name
   * @throws XQueryException if the store is closed or the model does not exist
   *  or the model is not accessible
   */
  public DataSource getDataSource( String data_source_name ) throws XQueryException;

  /**
   * Lists the URIs of all the models reachable by this store.
   * @return an array containing the URIs of the models
   * @throws XQueryException if the store is closed
   */
  public String [] getAllDataSources() throws XQueryException;
  
  /**
   * Gets the token factory that creates tokens appropriate for use in
   * DataSources in this Store.
   * @return a TokenFactory for use with DataSources in this Store.
   */
  public TokenFactory getTokenFactory();

}
