package weblogic.xml.query.types;

/**
 * An XQueryTypeNonLeafNode is the super-type of the XQueryTypeNodes
 * that combine other type nodes (sequence, alternation, shuffle, star),
 * as opposed to the leaf nodes (atomic, element, attribute, ...).
 */
public abstract class XQueryTypeNonLeafNode extends XQueryTypeNode
{
  /**
   * Protected constructor for subclasses.
   */
  protected XQueryTypeNonLeafNode()
  {
  }
}
