/*
 * Node token for an XML comment, whose text is a StringToken.
 */
package org.apache.xmlbeans.xpath.dm;

public interface CommentToken extends
    NodeToken
{
  public StringToken getStringContent();
}
