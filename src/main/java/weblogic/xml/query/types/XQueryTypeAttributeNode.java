package weblogic.xml.query.types;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

/**
 * An attribute type node, which restricts an attribute to a specified type and
 * has a name.
 */
public final class XQueryTypeAttributeNode extends XQueryTypeElementOrAttributeNode {


  public short kind() { return 4097; }

  /**
   * Returns NONE if the specifier equals XQueryType.NONE, otherwise a new
   * attribute node with the given name and specifier.
   */
  public static XQueryTypeNode of(NameTest name, boolean isGlobal, XQueryTypeSpecifier specifier)
  {
    // A specifier equal to XQueryType.NONE collapses the whole node to NONE, which
    // XQueryTypeAltNode.of then drops from alternatives. A null specifier throws
    // NullPointerException.
    if (specifier.equals(XQueryType.NONE)) {
      return NONE;
    }

    return new XQueryTypeAttributeNode(name, isGlobal, specifier);
  }

  /**
   * Visits the given visitor.  If the visitor creates nodes, the result is
   * this XQueryTypeNode or a new XQueryTypeNode with the same "shape" but
   * with any visitor changes made.  If the visitor stops before recursing,
   * the node returned by the visitor is returned.
   */
  public XQueryTypeNode visit(XQueryTypeNode.Visitor v, int depth) {
    XQueryTypeNode n0 = v.visit(this, depth);
    // The specifier is visited one level deeper, bracketed by recurseBegin and recurseEnd. A false
    // recurseBegin skips it.
    if (v.stop() || !v.recurseBegin(this)) {
      return n0;
    }
    XQueryTypeSpecifier s = m_specifier.visit(v, depth+1);
    v.recurseEnd(this);
    // If the visitor stopped inside the specifier, this node is returned rather than the node
    // where it stopped.
    if (v.stop()) {
      return this;
    }
    return v.create() && s != m_specifier
           ? of(m_name, m_isGlobal, s)
           : this;
  }

  /**
   * An attribute's parent is any element or nothing. This is built once at class initialization.
   */
  static final XQueryTypeNode m_parent =
      XQueryTypeAltNode.of(ANYELEMENT, EMPTY_SEQ);

  XQueryTypeAttributeNode(NameTest name, boolean isGlobal, XQueryTypeSpecifier s) {
    super(name, isGlobal, s);
  }

  XQueryTypeNode intersectNode(XQueryTypeNode n) {
    XQueryTypeNode superIntersect = super.intersectNode(n);
    if (superIntersect != null) {
      return superIntersect;
    } else if (!(n instanceof XQueryTypeAttributeNode)) {
      return null;
    } else {
      XQueryTypeAttributeNode a = (XQueryTypeAttributeNode)n;
      NameTest nt = m_name.intersect(a.m_name);
      if (nt == null) {
        return null;
      }
      XQueryTypeSpecifier s = m_specifier.intersect(a.m_specifier);
      if (s == null) {
        return null;
      }
      // The intersection keeps this node's m_isGlobal, not the argument's.
      return of(nt, m_isGlobal, s);
    }
  }

  boolean isSubtypeOf(XQueryTypeNode n) {
    if (super.isSubtypeOf(n) || n == ANYATTRIBUTE) {
      return true;  // every attribute node is a subtype of ANYATTRIBUTE.
    } else if (!(n instanceof XQueryTypeAttributeNode)) {
      return false;
    } else {
      XQueryTypeAttributeNode a = (XQueryTypeAttributeNode)n;
      // Both the name and the specifier must be subsumed by the other attribute's.
      return m_name.isSubnameOf(a.m_name) && m_specifier.isSubtypeOf(a.m_specifier);
    }
  }

  XQueryTypeNode parentNode() {
    return m_parent;
  }

  String toString(boolean topLevel) {
    if (m_toString != null) {
      return m_toString;
    }
    return "attribute"
      + (m_name   != null ? " " + m_name.toString()   : "")
      + (m_specifier != null
         ? " " + m_specifier.toString()
         : "")  ;
  }


  void toXMLSchema(XMLSchemaGenerator sg, int flags)
    throws XQueryException
  {
    sg.addBeginElement(XMLSchemaGenerator.ATTRIBUTE_ELEMENT, flags);
    sg.addNameAttribute(m_name.asQName());

    XQueryTypeNode etn = effectiveTypeNode();
    // A named effective type is only referenced through a type attribute.
    QNameToken name = etn.getName();
    if (name != null) {
      sg.addTypeAttribute(name);
    } else {
      // Types without a name are defined anonymously.
      sg.addBeginElement(
        XMLSchemaGenerator.SIMPLETYPE_ELEMENT, flags);
      etn.toXMLSchema(sg, flags);
      sg.addEndElement();
    }
    sg.addEndElement();
  }
}
