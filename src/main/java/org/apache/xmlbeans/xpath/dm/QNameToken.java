package org.apache.xmlbeans.xpath.dm;

import javax.xml.namespace.QName;

public interface QNameToken extends
    AtomicValueToken
{
  public StringToken getLocalName();
  /**
   * May return null if there is no namespace. There are two ways to
   * interpret this. It can mean no namespace or namespace unknown.
   * To disambiguate, hasURI can be used. 
   */ 
  public URIToken getNamespaceURI();
  public boolean hasURI();
  
  /**
   * Same name as a javax.xml.namespace.QName; createQName(QName) builds the reverse direction.
   */
  public QName getQNameValue();
}
