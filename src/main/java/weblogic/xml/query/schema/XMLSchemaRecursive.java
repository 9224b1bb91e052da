package weblogic.xml.query.schema;

import java.util.Set;

/**
 * A part of a schema (declaration, type or composition group) that may
 * refer to itself through the parts it contains.
 */
public interface XMLSchemaRecursive
{
  /**
   * Answer whether this part reaches itself again; the parts already on
   * the path are in the given set.
   */
  public boolean isRecursive(Set seen);

  /**
   * Render this part indented by the given tabs; declarations and types
   * already rendered are in the given sets and are not expanded again.
   */
  public String toString(String tabs, Set seenElementDeclarations, Set seenTypes);
}
