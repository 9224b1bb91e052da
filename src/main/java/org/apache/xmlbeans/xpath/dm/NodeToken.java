package org.apache.xmlbeans.xpath.dm;

/**
 * Base of all node tokens; TokenFactory.createNode pairs any Token with a NodeIdentifier.
 */
public interface NodeToken extends
    Token
{
  /**
   * A key for a NodeToken is at least unique within the DataSource
   * from which this NodeToken was created
   * Note: materializing the token clears the id and therefore the
   * link to the original DataSource
   */
  public NodeIdentifier getID();

  /**
   * Returns a true BooleanToken if this node is nilled, null otherwise
   */
  public BooleanToken getNilled();
}
