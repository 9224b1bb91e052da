package weblogic.xml.query.types;

import java.io.Serializable;

/**
 * An XQueryTypeCommentNode is a singleton that represents the comment node.
 */
public final class XQueryTypeCommentNode extends XQueryTypeNodeNode
  implements Serializable
{
  public short kind()
  {
    return(4098);
  }

  public String toString()
  {
    return("comment");
  }

  XQueryTypeCommentNode()
  {
  }

  boolean isSingleton()
  {
    return(true);
  }

  /**
   * Return the parent node shared with attribute nodes.
   */
  XQueryTypeNode parentNode()
  {
    return(XQueryTypeAttributeNode.m_parent);
  }

  /**
   * Resolve to the singleton.
   */
  private Object readResolve()
  {
    // Deserialization hands back the shared COMMENT instance, so a copy never becomes a second
    // comment node.
    return(COMMENT);
  }
}
