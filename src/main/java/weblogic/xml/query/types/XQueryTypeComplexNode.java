package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

/**
 * An XQueryTypeComplexNode represents an XML Schema user-defined complex type.
 */
public final class XQueryTypeComplexNode extends XQueryTypeNamedNode
{
  final private XQueryTypeDerivation m_derivation;

  /**
   * Return the effective type of this node as a tree.
   */
  public XQueryTypeNode effectiveTypeNode()
  {
    return(effectiveType().asTree());
  }

  /**
   * Check equality of two XQueryTypeComplexNodes.
   * Compares the names and the derivations.
   *
   * @param o other object to compare this one to
   */
  public boolean equals(Object o)
  {
    if (o == this)
      return(true);
    else if (o == null || (!(o instanceof XQueryTypeComplexNode)))
      return(false);

    return(name().equals(((XQueryTypeComplexNode)o).name()) &&
           m_derivation.equals(((XQueryTypeComplexNode)o).m_derivation));
  }

  /**
   * Return true if this complex node indicates its type is mixed.
   */
  public boolean isMixed()
  {
    return(m_derivation.isMixed());
  }

  /**
   * Obtain the node type.
   */
  public short kind()
  {
    return(4);
  }

  /**
   * Return an XQueryTypeNode for the given type.
   */
  public static XQueryTypeNode of(QNameToken name, XQueryTypeDerivation d)
  {
    // A derivation equal to NONE collapses to NONE instead of being wrapped in a named complex
    // node.
    if (d.equals(NONE))
      return(NONE);
    return(new XQueryTypeComplexNode(name, d));
  }

  /**
   * Visitation support.
   */
  public XQueryTypeNode visit(XQueryTypeNode.Visitor v, int depth)
  {
    // n0 is returned only when the visitor stops here or declines to recurse into the derivation.
    XQueryTypeNode n0 = v.visit(this, depth);

    if (!v.stop() && v.recurseBegin(this))
    {
      XQueryTypeSpecifier s = m_derivation.visit(v, depth + 1);
      v.recurseEnd(this);

      // A stop raised while visiting the derivation leaves this node unchanged.
      if (v.stop())
        return(this);
      else if (v.create() && s != m_derivation)
        return(of(name(), (XQueryTypeDerivation)s));
      else
        return(this);
    }
    else
      return(n0);
  }

  /**
   * Reset toString.
   *
   * The derivation is only reset when the superclass's
   * clearToString() returns true.
   */
  boolean clearToString()
  {
    if (super.clearToString())
    {
      m_derivation.clearToString();
      return(true);
    }
    return(false);
  }

  /**
   * Return the derivation type of the embedded derivation.
   */
  XQueryType baseType()
  {
    return(m_derivation.derivationType());
  }

  /**
   * Return the effective type node as the child node.
   */
  XQueryTypeNode childNode()
  {
    return(effectiveTypeNode());
  }

  /**
   * Return the effective XQueryType of the embedded derivation.
   */
  XQueryType effectiveType()
  {
    return(m_derivation.effectiveType());
  }

  /**
   * Return the intersection type node of this one and another.
   * Nodes of kind 4100 perform the intersection themselves.
   */
  XQueryTypeNode intersectNode(XQueryTypeNode n)
  {
    switch (n.kind())
    {
    // Kind 4100 nodes own the intersection logic, so the operands are swapped and handed to that
    // node.
    case 4100:
      return(n.intersectNode(this));
    default:
      return(super.intersectNode(n));
    }
  }

  /**
   * Return true if this complex type node is derived from the given node.
   * This is true if the specified node is anywhere in the chain of base types.
   */
  boolean isDerivedFrom(XQueryTypeNamedNode nn)
  {
    // If C's base is B and B's base is A, then C.isDerivedFrom(A) checks C, then B, then A, and
    // returns true.
    if (equals(nn))
      return(true);

    XQueryType t = baseType();

    // The walk ends at a null base type or at a base that is not a named node, returning false.
    while (t != null)
    {
      XQueryTypeNode n = t.asTree();

      // Step one up the chain to the next type, which must be a named node to continue.
      if (!(n instanceof XQueryTypeNamedNode))
        break;
      else if (n.equals(nn))
        return(true);
      t = ((XQueryTypeNamedNode)n).baseType();
    }
    return(false);
  }

  /**
   * Return true if this node is a subtype of the given node.
   */
  boolean isSubtypeOf(XQueryTypeNode n)
  {
    if (super.isSubtypeOf(n))
      return(true);

    // Against another complex type, only the base-type chain counts; a complex type with the same
    // content but outside the chain is not a subtype.
    if (n instanceof XQueryTypeComplexNode)
      return(isDerivedFrom((XQueryTypeComplexNode)n));

    // Otherwise compare the effective type against the given node.
    XQueryTypeCache c = effectiveType().cache();
    return(XQueryType.of(effectiveTypeNode(), c).isSubtypeOf(XQueryType.of(n, c)));
  }

  String toString(boolean topLevel)
  {
    // Returns the cached string when one is set; clearToString resets it.
    return(m_toString != null ? m_toString : "complex " + name().serialize() + " " + m_derivation.toString());
  }

  /**
   * Write a representation of this complex node as XML Schema using the
   * given XMLSchemaGenerator.
   */
  void toXMLSchema(XMLSchemaGenerator sg, int flags)
    throws XQueryException
  {
    // Every addBeginElement must be matched by the addEndElement below, with the name attribute
    // and derivation written in between.
    sg.addBeginElement(XMLSchemaGenerator.COMPLEXTYPE_ELEMENT, flags);
    sg.addNameAttribute(name());
    m_derivation.toXMLSchema(sg);
    sg.addEndElement();
  }

  /**
   * Private constructor that sets internal state.
   */
  private XQueryTypeComplexNode(QNameToken name, XQueryTypeDerivation d)
  {
    super(name);
    m_derivation       = d;
  }
}
