package org.apache.xmlbeans.xpath.dm;

/**
 * Built by TokenFactory.createFullNode from an iterator, a length and an identifier.
 */
public interface FullNodeToken extends
    NodeToken
{
  /**
   * For recycling purposes, this is actually a pointer to
   * an open iterator that is used until the end of the element
   * has been reached.
   */
  public TokenIterator getSource();
  public int getSize();
 
  public short getBeginKind();
  public NodeIdentifier getBeginID();
  
  public QNameToken getNodeQName();
}
