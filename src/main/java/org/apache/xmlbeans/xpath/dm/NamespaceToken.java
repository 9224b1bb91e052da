package org.apache.xmlbeans.xpath.dm;

public interface NamespaceToken extends
    NodeToken
{
  /**
   * Returns null if there is no namespace URI.
   */
  public URIToken getURI();
  /**
   * Prefix as a StringToken, although createNamespace takes a QNameToken.
   */
  public StringToken getPrefix();
}
