package org.apache.xmlbeans.xpath.dm;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * A TokenIterator provides a means to iterate over tokens provided by
 * the DM. 
 *
 */
public interface TokenIterator
{
  /*
   * Opens the iterator for use.
   * The iterator may be queried immediately after opening, the first
   * token would be returned by a call to the next method.
   *
   * Throws an XQueryException if the model has been reclaimed, or the
   * DataSource has been closed for any reason.
   *
   */
  public void open() throws XQueryException;
  
  
  
  /**
   * Returns the next Token on this iterator.
   * If the iterator is exhausted, return null.
   *
   * Throws an XQueryException if the model has been reclaimed, or the
   * DataSource has been closed for any reason.
   *
   */
  public Token next() throws XQueryException;
  
  
  
  /**
   * Allows the iterator to release any resources it holds.
   * The iterator may be reopened for reuse after closing.
   *
   */
  public void close() throws XQueryException;
  
}
