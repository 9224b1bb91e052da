package weblogic.xml.query.types;

import weblogic.xml.query.tokens.QNameToken;

/**
 * A registry of the named types, global elements and global attributes
 * known to a context, with the type cache that goes with it.
 * Managers are layered: a name not found locally is looked up in the parent.
 */
public interface XQueryTypeManager
{
  /**
   * Register a global attribute declaration under its name.
   */
  public void addAttribute(QNameToken name, XQueryType attribute);

  /**
   * Register a global element declaration under its name.
   */
  public void addElement(QNameToken name, XQueryType element);

  /**
   * Register a named type under its own name.
   */
  public void addNamedType(XQueryType t);

  /**
   * Return the number of parents of this manager (0 for the root).
   */
  public int depth();

  /**
   * Return the type of the global attribute with the given name, or null.
   */
  public XQueryType findAttribute(QNameToken name);

  /**
   * Return the type of the global element with the given name, or null.
   */
  public XQueryType findElement(QNameToken name);

  /**
   * Return the named type with the given name, or null.
   */
  public XQueryType findType(QNameToken name);

  /**
   * Return the type cache used with this manager.
   */
  public XQueryTypeCache getTypeCache();

  /**
   * Replace the type cache used with this manager.
   */
  public void setTypeCache(XQueryTypeCache cache);
}
