package weblogic.xml.query.util;

/**
 * Writes the plan as indented, parenthesised text, with each nesting level indented two spaces
 * deeper.
 */
public class SimplePlanGrapher extends PlanGrapher implements Grapher
{
  public SimplePlanGrapher( StringBuffer sb)
  {
    super( sb);
  }
  
  protected void start()
  {
    // The buffer starts with a newline so that the first indent() finds one.
    m_sb.append( '\n');
  }

  protected void finish()
  {
    m_sb.append( "\n");
  }

  /**
   * Indent the current line by the nesting level.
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
   * Create new node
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
     * Node constructor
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
      indent();
      // The node name goes on its own line, and its attributes and edges follow one level deeper.
      m_sb.append( "( ").append( name).append( "\n");
      m_indentationLevel++;
    }

    /**
     * Close the node's enclosing context.
     */  
    protected void finish()
    {
      m_indentationLevel--;
      indent();
      m_sb.append( ")\n");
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
      m_sb.append( name).append( " = \"").append( value).append( "\"\n");
    }
  }

  //
  // Edge object
  //
  
  class Edge extends  PlanGrapher.Edge
  {
    /**
     * Constructor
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
      // The label goes on its own line. The nested target node ends with ")\n", so hardEdgeFinish
      // only restores the level.
      m_sb.append( label).append(" : \n");
      m_indentationLevel++;
    }

    /**
     * Close the Edge's enclosing context.
     */  
    protected void hardEdgeFinish()
    {
      m_indentationLevel--;
    }

    /**
     * Add a single edge, viz to a VarBind node. 
     * No explicit opening or closing is necessary.
     */  
    protected void softEdge()
    {
      indent();
      // A soft edge writes only the label and the target's name. The target node itself is not
      // written here.
      m_sb.append(label).append( ' ').append( target).append( '\n');
    }
  }

}
