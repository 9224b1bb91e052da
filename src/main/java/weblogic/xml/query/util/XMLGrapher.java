/*
 * Builds a GraphXML document in the caller's StringBuffer: the constructor writes the header and
 * opens the graph, each edge call appends one edge element, and close ends the document, so edges
 * must be added between construction and close.
 */
package weblogic.xml.query.util;

public class XMLGrapher implements Grapher
{
  StringBuffer s;
  
  public XMLGrapher( StringBuffer sb)
  {
    s = sb;
    s.append( "<?xml version=\"1.0\"?>");
    s.append( "<!DOCTYPE GraphXML SYSTEM \"file:GraphXML.dtd\">");
    s.append( "<GraphXML>");
    s.append( "<graph isDirected=\"true\" isAcyclic=\"true\">\n");
    s.append( "<label>Small Graph</label>\n");
  }

  public void close()
  {
    s.append( "</graph>\n");
    s.append( "</GraphXML>");
  }
  
  public void node( String name)
  {
  }
  
  /**
   * Node calls record nothing, so this is false for every name.
   */
  public boolean hasNode( String name)
  {
    return false;
  }

  public void attribute( String node, String name, String value)
  {
  }

  public void edge( String from, String to, String label, String color)
  {
    s.append( "<edge source=\""+from+"\" target=\""+to+"\">\n");
    s.append( "</edge>\n");
  }
  
  public String toString()
  {
    return s.toString();
  }

}
