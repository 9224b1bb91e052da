package weblogic.xml.query.types;

import weblogic.xml.query.exceptions.XQueryException;

/** 
 * Abstract base for XQueryType -- either an XQueryTypeReference
 * or an XQueryTypeNode.  Internal implementation class.
 * 
 */
public abstract class XQueryTypeSpecifier
{

  /** @exclude */
  public abstract boolean equals(Object o);
  /** @exclude */
  public final int hashCode() {
    // Hashing the effective type lets a reference and a node for the same type hash alike. The
    // method is final so subclasses cannot break that.
    return effectiveType().hashCode()+1;
  }
  /** @exclude */
  public abstract String toString();

  abstract boolean clearToString();

  abstract XQueryType effectiveType();

  final XQueryTypeSpecifier intersect(XQueryTypeSpecifier s){
    if (s == this) { return this; }
    XQueryType t = effectiveType().intersect(s.effectiveType());
    // An empty intersection comes back as null, never as a NONE specifier, so callers must test
    // for null.
    return ( t.equals(XQueryType.NONE) ) ? null : XQueryTypeReference.of(t);
  }

  final boolean isSubtypeOf(XQueryTypeSpecifier s){
    // An object is its own subtype, so no effective types are computed here.
    if (s == this) { return true; }
    return effectiveType().isSubtypeOf(s.effectiveType());
  }

  abstract void toXMLSchema(XMLSchemaGenerator sg)
    throws XQueryException;

  /** 
   * Recursive descent through a type tree, visiting nodes and performing
   * some callback logic.  If the visitor whenever stops, the
   * visit is immediately terminated; if it never stops, all subtrees
   * of nodes are also visited.
   */
  abstract XQueryTypeSpecifier visit( XQueryTypeNode.Visitor visitor, int depth);

}
