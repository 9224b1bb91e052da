package weblogic.xml.query.runtime.util;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Keeps the resources a query opened, under a key of the caller's
 * choice, and closes all that are still registered on close().
 */
public interface ResourceCloser
{
  /**
   * Registers a resource under a key; a resource already registered under
   * the key is replaced.
   */
  public void registerResource(Object key, CloseableResource cs);

  /**
   * Returns the resource registered under the key, or null.
   */
  public CloseableResource getResource(Object key);

  /**
   * Unregisters and returns the resource registered under the key, or null.
   */
  public CloseableResource removeResource(Object key);

  /**
   * Closes every registered resource.
   */
  public void close() throws XQueryException;
}
