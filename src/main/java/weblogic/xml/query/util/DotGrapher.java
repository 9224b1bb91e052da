/*
 * Builds Graphviz DOT text in a buffer the caller supplies. The constructor opens a digraph, each
 * edge call appends one arrow, and close appends the closing brace, so close must come last. node,
 * attribute and hasNode add nothing.
 */
package weblogic.xml.query.util;

public class DotGrapher implements Grapher
{
  StringBuffer s;
  public DotGrapher(StringBuffer sb)
  {
    s = sb;
    s.append("digraph \"Test Graph\" {\n");
  }

  public void close()
  {
    s.append("}\n");
  }

  public void node(String name)
  {
  }

  public boolean hasNode(String name)
  {
    return false;
  }

  public void attribute(String node, String name, String value)
  {
  }

  public void edge(String from, String to, String label, String color)
  {
    // For example, edge("a", "b", "x", "red") appends "a" -> "b" [label = "x", color = "red"];
    s.append("\"" + from + "\" -> \"" + to + "\"");

    boolean attributes = (label != "") || (color != "");

    if (attributes)
    {
      s.append(" [");
    }

    if (label != "")
    {
      s.append("label = " + "\"" + label + "\"");
    }

    if (color != "")
    {
      if (label != "") s.append(", ");

      s.append("color = " + "\"" + color + "\"");
    }

    if (attributes)
    {
      s.append("];\n");
    }
  }

  public String toString()
  {
    return s.toString();
  }

}
