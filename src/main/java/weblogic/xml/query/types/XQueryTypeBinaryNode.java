package weblogic.xml.query.types;

/**
 * An XQueryTypeBinaryNode is the super-type of any XQueryTypeNode
 * that consists of two type nodes.
 */
public abstract class XQueryTypeBinaryNode extends XQueryTypeNonLeafNode
{
  final protected XQueryTypeNode m_n1;
  final protected XQueryTypeNode m_n2;
  /**
   * Not serialized, so a deserialized node starts at 0 and recomputes its hash on first use.
   */
  private   transient int        m_hashCode;

  /**
   * Check equality of two XQueryTypeBinaryNodes.
   * Only nodes of exactly the same class can be equal, in which case
   * both contained type nodes are compared.
   *
   * @param o other object to compare this one to
   */
  public final boolean equals(Object o)
  {
    // Requires the exact same class, so two different binary node kinds holding equal children
    // never compare equal.
    if (o == this)
      return(true);
    else if (o == null || o.getClass() != getClass())
      return(false);

    XQueryTypeBinaryNode n = (XQueryTypeBinaryNode)o;
    return(m_n1.equals(n.m_n1) && m_n2.equals(n.m_n2));
  }

  /**
   * Return the first XQueryType node.
   */
  public final XQueryTypeNode first()
  {
    return(m_n1);
  }

  /**
   * Return a hashcode for this object, computed once and cached.
   */
  public final int hashCode()
  {
    // Zero means "not yet computed"; a sum that lands on zero is recomputed on every call, always
    // giving the same value.
    if (m_hashCode == 0)
      m_hashCode = super.hashCode() + m_n1.hashCode() + m_n2.hashCode() + 1;
    return(m_hashCode);
  }

  /**
   * Return the prime type node for this node.
   */
  public XQueryTypeNode primeTypeNode()
  {
    // The prime type is the alternation of the two children's prime types.
    return(XQueryTypeAltNode.of(m_n1.primeTypeNode(), m_n2.primeTypeNode()));
  }

  /**
   * Combine the two nodes' quantifiers.
   */
  public int quantifier()
  {
    // Each child's quantifier must be a valid index into m_quantSum.
    return(m_quantSum[m_n1.quantifier()][m_n2.quantifier()]);
  }

  /**
   * Return the second XQueryType node.
   */
  public final XQueryTypeNode second()
  {
    return(m_n2);
  }

  final XQueryTypeNode childNode()
  {
    return(this);
  }

  /**
   * Reset toString.  The child nodes are only reset when the
   * superclass's clearToString() returns true.
   */
  final boolean clearToString()
  {
    if (super.clearToString())
    {
      m_n1.clearToString();
      m_n2.clearToString();
      return(true);
    }
    return(false);
  }

  /**
   * Protected constructor that sets internal state.
   */
  protected XQueryTypeBinaryNode(XQueryTypeNode n1, XQueryTypeNode n2)
  {
    m_n1       = n1;
    m_n2       = n2;
    m_hashCode = 0;
  }
}
