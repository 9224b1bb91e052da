package org.apache.xmlbeans.xpath.dm;

public interface BeginDocumentToken extends
    NodeToken
{
  /**
   * createBeginDocument has one overload with no document URI.
   */
  public URIToken getBaseURI();

  public URIToken getDocumentURI();
  
  /**
   * Returns null if not known.
   */
  public StringToken getEncoding();
}
