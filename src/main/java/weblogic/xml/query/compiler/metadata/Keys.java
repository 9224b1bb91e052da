package weblogic.xml.query.compiler.metadata;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.Variable;

/**
 * Iteration variable, selector and key lists.
 */

public class Keys
{
  /** Iteration variable. */
  private Variable m_dot;

  /** Selector for bounding the domain, e.g. for-selector, range for-selector. */
  private ForLetVariable m_selector;

  /** Lists of comparable expressions. */
  private List m_keyLists;

  /**
   * Constructor.
   * @param dot Variable
   * @param selector ForLetVariable
   */
  public Keys(Variable dot, ForLetVariable selector)
  {
    // The list starts empty and getKeyLists returns this same list, not a copy, so callers fill
    // the key lists through that getter.
    m_dot = dot;
    m_selector = selector;
    m_keyLists = new ArrayList();
  }

  /**
   * Getter method for dot.
   * @return Variable
   */
  public Variable getDot() { return m_dot; }

  /**
   * Getter method for selector.
   * @return ForLetVariable
   */
  public ForLetVariable getSelector() { return m_selector; }

  /**
   * Getter method for keyLists.
   * @return List list of comparablle expressions
   */
  public List getKeyLists() { return m_keyLists; }

  /**
   * Prints the dot, the selector with its sequence, and the key lists.
   * @return String
   */
  public String toString()
  {
    StringBuffer b = new StringBuffer();

    b.append("Dot: ").append(m_dot.toString()).append("\n");
    // Dot and selector must be non-null here; the selector is printed with the sequence it ranges
    // over, as "Selector: x <- seq".
    b.append("Selector: ").append(m_selector.toString()).
      append(" <- ").append(m_selector.getSequence().toString()).append("\n");
    b.append("Keys: ").append(m_keyLists.toString());

    return b.toString();
  }

}
