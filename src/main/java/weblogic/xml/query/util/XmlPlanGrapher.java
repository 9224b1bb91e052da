package weblogic.xml.query.util;

public class XmlPlanGrapher extends PlanGrapher implements Grapher
{
  
  public XmlPlanGrapher( StringBuffer sb)
  {
    super( sb);
  }

  /**
   * The level is raised and the line indented here, so the root operator opens at depth 1 inside
   * XqrlPlan. The preceding "\n" satisfies indent()'s newline check.
   */
  protected void start()
  {
    m_sb.append( "<?xml version=\"1.0\"?>\n");
    m_sb.append( "<XqrlPlan>\n");
    m_indentationLevel++;
    indent();
  }

  protected void finish()
  {
    // The leading newline ends the line left open by the root's closing </operator>.
    m_sb.append( "\n</XqrlPlan>");
  }

  /**
   * indent
   */ 
  protected void indent()
  {
    // Every line must end with '\n' before indenting. On an empty buffer, charAt(-1) throws.
    if( m_sb.charAt( m_sb.length()-1) != '\n')
    {
      throw new Error( "no newline before indentation");
    }
    for( int i=0; i<m_indentationLevel; i++)
    {
      m_sb.append( "  ");
    }
  }

  /**
   * newNode
   */   
  protected PlanGrapher.Node newNode( String name)
  {
    return new Node( name);
  }

  /**
   * Create new attribute
   */   
  protected PlanGrapher.Attribute newAttribute( String name, String value)
  {
    return new Attribute( name, value);
  }
  
  /**
   * Create new edge
   */   
  protected PlanGrapher.Edge newEdge( String name, String label, String color)
  {
    return new Edge( name, label, color);
  }

  //
  // Node object
  //
  
  class Node extends PlanGrapher.Node
  {
    /**
     * Construct node
     */   
    public Node( String inName)
    {
      super( inName);
    }

    //
    // Hook methods
    //

    /**
     * Open the node's enclosing context.
     */  
    protected void start()
    {
      // No indent() call is needed here. The position is already indented by the grapher's start()
      // for the root, or by hardEdgeStart for nested nodes.
      m_sb.append( "<operator name=\""+name+"\">\n");
      m_indentationLevel++;
    }

    /**
     * Close the node's enclosing context.
     */  
    protected void finish()
    {
      m_indentationLevel--;
      indent();
      // No newline is written. The enclosing </producer>\n or the grapher's finish() ends the
      // line.
      m_sb.append( "</operator>");
    }
  }

  //
  // Attribute object
  //
  
  class Attribute extends PlanGrapher.Attribute
  {
    /**
     * Construct attribute
     */   
    public Attribute( String inName, String inValue)
    {
      super( inName, inValue);
    }
    
    public void appendToStringBuffer()
    {
      indent();
      m_sb.append( '<').append( name).append( '>');
      m_sb.append( value);
      m_sb.append( "</").append( name).append( ">\n");
    }
  }

  //
  // Edge object
  //
  
  class Edge extends  PlanGrapher.Edge
  {
    /**
     * Construct edge
     */   
    public Edge( String inTarget, String inLabel, String inColor)
    {
      super( inTarget, inLabel, inColor);
    }
    
    /**
     * Open the Edge's enclosing context.
     */  
    protected void hardEdgeStart()
    {
      indent();
      // The line is left open so the nested operator tag follows directly after the producer tag.
      m_sb.append( "<producer name=\"" +label+"\">");
    }
    /**
     * Close the Edge's enclosing context.
     */  
    protected void hardEdgeFinish()
    {
      m_sb.append( "</producer>\n");
    }
    /**
     * Add a single edge, viz to a VarBind node. 
     * No explicit opening or closing is necessary.
     */  
    protected void softEdge()
    {
      indent();
      // The target's name is written as element text. The target node itself is not written here.
      m_sb.append( "<variable name=\""+label+"\">");
      m_sb.append( target);
      m_sb.append( "</variable>\n");
    }
  }
}
