/*
 * Typesafe enumeration of three empty-ordering choices: least, greatest and any. Each prints as
 * its label, and getDefault returns LEAST.
 */
package weblogic.xml.query.compiler;

public final class EmptyOrder {
  public static final EmptyOrder LEAST = new EmptyOrder("least");
  public static final EmptyOrder GREATEST = new EmptyOrder("greatest");
  public static final EmptyOrder ANY = new EmptyOrder("any");

  private final String m_id;

  private EmptyOrder(String id)
  {
    m_id = id;
  }

  public String toString()
  {
    return m_id;
  }

  public static EmptyOrder getDefault()
  {
    return LEAST;
  }
}
