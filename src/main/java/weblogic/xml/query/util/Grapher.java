package weblogic.xml.query.util;

/**
 * Receives a graph (a query plan) as named nodes, node attributes and
 * labeled, colored edges, and writes it in some format.
 */
public interface Grapher
{
  /**
   * Adds a node with the given name.
   */
  public void node(String name);

  /**
   * Sets an attribute of a node.
   */
  public void attribute(String node, String name, String value);

  /**
   * Adds an edge between two nodes.
   */
  public void edge(String from, String to, String label, String color);

  /**
   * Ends the graph.
   */
  public void close();
}
