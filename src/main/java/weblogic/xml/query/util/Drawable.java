package weblogic.xml.query.util;

/**
 * Something that can draw itself, as nodes and edges, on a Grapher
 * (used to show query plans).
 */
public interface Drawable
{
  /**
   * Draws this object and what it is made of on the grapher.
   */
  public void draw(Grapher g);
}
