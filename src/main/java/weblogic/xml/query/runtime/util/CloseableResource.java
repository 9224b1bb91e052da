package weblogic.xml.query.runtime.util;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * A resource (connection, thread, open stream, ...) that a ResourceCloser
 * closes when the query that opened it ends.
 */
public interface CloseableResource
{
  /**
   * Releases the resource.
   */
  public void close() throws XQueryException;
}
