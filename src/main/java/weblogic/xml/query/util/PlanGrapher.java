package weblogic.xml.query.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects named nodes with attributes and edges, then writes them as text through the subclass
 * hooks, starting from the first node added.
 */
public abstract class PlanGrapher
{
  protected Node                    m_root = null;
  protected Map                     m_nodes = HashFactory.createMap();
  protected StringBuffer            m_sb;
  protected int                     m_indentationLevel;
  
  /**
   * The base constructor calls start() before any subclass constructor body or field initializer
   * runs. start() may rely only on m_sb and m_indentationLevel.
   */
  public PlanGrapher( StringBuffer sb)
  {
    m_sb = sb;
    start();
  }
  
  /**
   * Only the root and nodes reached from it through hard edges are written. Calling this before
   * any node() call throws NullPointerException because m_root is still null.
   */
  public void close()
  {
    m_root.appendToStringBuffer();
    finish();
  }
  
  public String toString()
  {
    return m_sb.toString();
  }
  
  //
  // Routines to create the graph
  // 

  public void node( String name)
  {
    // The node is created before the duplicate check. On a duplicate name, an Error is thrown and
    // the node already stored is kept.
    Node node = newNode( name);
    
    if( m_nodes.containsKey( name))
    {
      throw new Error( "duplicate node '"+name+"'");
    }
    
    m_nodes.put( name, node);
    
    // The first node added becomes the root, so callers must add the top operator first.
    if( m_root == null)
    {
      m_root = node;
    }
  }

  public boolean hasNode( String name)
  {
    return m_nodes.containsKey( name);
  }

  public void attribute( String node, String name, String value)
  {
    if( !m_nodes.containsKey( node))
    {
      throw new Error( "no node '"+node+"' for attribute '"+name+"'");
    }
    else
    {
      Node nodeObj = (Node) m_nodes.get( node);
      nodeObj.attributes.add( newAttribute( name, value));
    }
  }
  
  /**
   * Only the source node must exist now. The target is looked up when the graph is written, so it
   * can be added later. A hard edge's target must exist by close().
   */
  public void edge( String from, String to, String label, String color)
  {
    if( !m_nodes.containsKey( from))
    {
      throw new Error( "no node '"+from+"' for edge '"+label+"'");
    }
    else
    {
      Node nodeObj = (Node) m_nodes.get( from);
      nodeObj.edges.add( newEdge( to, label, color));
    }
  }
  
  
  //
  // Abstract Hook functions
  //
  
  protected abstract void start();

  protected abstract void finish();

  /**
   * Subclass should indent the current line by the nesting level.
   */  
  protected abstract void indent();
  
  /**
   * Factory hooks let each subclass supply its own inner Node, Attribute and Edge types.
   */
  protected abstract Node newNode( String name);

  protected abstract Attribute newAttribute( String name, String value);
  
  protected abstract Edge newEdge( String node, String label, String color);

  
  //
  // Node object
  //
  
  abstract class Node
  {
    String                          name;
    List                            attributes;
    List                            edges;
    
    public Node( String inName)
    {
      name = inName;
      attributes = new ArrayList();
      edges = new ArrayList();
    }
    
    /**
     * Attributes are written before edges, each in the order they were added.
     */
    public void appendToStringBuffer()
    {
      start();
      attributes();
      edges();
      finish();
    }

    //
    // Hook methods
    //

    /**
     * Subclass should open the node's enclosing context.
     */  
    protected abstract void start();

    /**
     * Subclass should close the node's enclosing context.
     */  
    protected abstract void finish();

    //
    // Helper methods
    //
    
    /**
     * Subclass should not override.
     */  
    protected void attributes()
    {
      Iterator it=attributes.iterator(); 
      while( it.hasNext()) ((Attribute) it.next()).appendToStringBuffer();
    }

    /**
     * Subclass should not override.
     */  
    protected void edges()
    {
      Iterator it=edges.iterator(); 
      while( it.hasNext()) ((Edge) it.next()).appendToStringBuffer();
    }
  }

  //
  // Attribute object
  //
  
  abstract class Attribute
  {
    String                          name;
    String                          value;
    
    public Attribute( String inName, String inValue)
    {
      name = inName;
      value = inValue;
    }
    
    /**
     * Subclass should append name and value
     */   
    public abstract void appendToStringBuffer();
  }

  //
  // Edge object
  //
  
  abstract class Edge
  {
    String                          target;
    String                          label;
    String                          color;
    
    public Edge( String inTarget, String inLabel, String inColor)
    {
      target = inTarget;
      label = inLabel;
      color = inColor;
    }
    
    /**
     * The color selects how the edge is written:
     * color = "" 
     *               the target node is written nested inside the edge
     * color = "tomato" or "green"
     *               only a reference to the target is written
     * otherwise something is wrong
     */   
    public void appendToStringBuffer()
    {
      // A hard edge writes the target node nested in place. A node reached by two hard edges is
      // written twice, and a null color throws NullPointerException.
      if( color.equals( ""))
      { 
        hardEdgeStart();
        ((Node)m_nodes.get( target)).appendToStringBuffer();
        hardEdgeFinish();
      }
      else if (    color.equals( "tomato")
                || color.equals( "green"))
      {
        softEdge();
      }
      else
      {
        throw new Error( "illegal edge color '"+color+"'");
      }
    }

    //
    // Helper methods
    //
    
    /**
     * Subclass should open the Edge's enclosing context.
     */  
    protected abstract void hardEdgeStart();

    /**
     * Subclass should close the Edge's enclosing context.
     */  
    protected abstract void hardEdgeFinish();

    /**
     * Subclass should add a single edge, viz to a VarBind node. 
     * No explicit opening or closing is necessary.
     */  
    protected abstract void softEdge();
  }

}
