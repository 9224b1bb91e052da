/*
 * Atomic token whose URI value getURIValue returns as a String.
 */
package org.apache.xmlbeans.xpath.dm;

public interface URIToken extends
    AtomicValueToken
{
  public String getURIValue();
}
