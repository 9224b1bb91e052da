/*
 * Holds stateless static helpers that inspect types for the rewriting rules.
 */
package weblogic.xml.query.types;

/**
 * Static helpers over XQueryTypes for the rewriting rules.
 */
public final class XQueryTypeTools
{
  private XQueryTypeTools()
  {
  }

  /**
   * Return the number of fields of the tuples of the given type.
   * A quantifier around the tuple type is ignored.
   *
   * @throws IllegalArgumentException when the type is not a tuple type
   * with a known number of fields
   */
  public static int getTupleFieldCount(XQueryType t)
  {
    // primeTypeNode strips the quantifier, so a starred tuple type counts the same as the bare
    // tuple.
    XQueryTypeNode n = t.asTree().primeTypeNode();
    if (!(n instanceof XQueryTypeTupleNode))
      throw new IllegalArgumentException(t.toString());
    return ((XQueryTypeTupleNode)n).getFieldCount();
  }
}
