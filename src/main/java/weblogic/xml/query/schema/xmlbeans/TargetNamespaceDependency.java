package weblogic.xml.query.schema.xmlbeans;

/**
 * A schema that another schema depends on, with the target namespace
 * it is expected to have and the kind of dependency: import (1),
 * include (2) or redefine (3).
 */
public final class TargetNamespaceDependency
{
  /** Kind of an xs:import dependency. */
  public static final char IMPORT = '\u0001';
  /** Kind of an xs:include dependency. */
  public static final char INCLUDE = '\u0002';
  /** Kind of an xs:redefine dependency. */
  public static final char REDEFINE = '\u0003';

  private final String m_targetNamespace;
  private final char m_kind;

  /**
   * Create a dependency on a schema of the given target namespace.
   */
  public TargetNamespaceDependency(String targetNamespace, char kind)
  {
    m_targetNamespace = targetNamespace;
    m_kind = kind;
  }

  /**
   * Return the kind of the dependency.
   */
  public char getKind()
  {
    return m_kind;
  }

  /**
   * Return the target namespace the schema depended on must have.
   */
  public String getTargetNamespace()
  {
    return m_targetNamespace;
  }

  /**
   * Answer whether a schema reached by a dependency of this kind takes on
   * the target namespace of the schema that refers to it when it has no
   * target namespace of its own (includes and redefines do).
   */
  public static boolean isConvertibleKind(char kind)
  {
    return kind == INCLUDE || kind == REDEFINE;
  }

  /**
   * Answer whether the given target namespace stands for no namespace.
   */
  public static boolean isNoTargetNamespace(String targetNamespace)
  {
    return targetNamespace == null || targetNamespace.length() == 0;
  }
}
