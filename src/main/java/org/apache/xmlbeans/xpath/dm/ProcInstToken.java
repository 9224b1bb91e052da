/*
 * Node token for a processing instruction: base URI, content and target name.
 */
package org.apache.xmlbeans.xpath.dm;

public interface ProcInstToken extends
    NodeToken
{
  public URIToken getBaseURI();
  public StringToken getStringContent();
  public QNameToken getTargetQName();
}
