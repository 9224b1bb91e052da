package weblogic.xml.query.compiler;

import java.util.HashMap;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;

/**
 * The base-class of all nodes of the tree that representes
 * the XQuery. This allows any node to share common functionality
 * for example annotations on the node.
 */
public abstract class TreeNode
{
  /** Denotes this is an expression */
  public static byte EXPRESSION = 0;

  /** Denotes this is a clause */
  public static byte CLAUSE = 1;

  /**
   * Usaully starts null. Lazily allocated on use.
   */
  protected HashMap m_annotations = null;

  /**
   * The location in the source that resulted in this expression.
   */
  protected XQuerySourceLocation m_sourceLocation;

  /**
   * @return: static byte that indicates type (expr/CLAUSE,...)
   */
  public abstract byte getTreeNodeKind();

  /**
   * Constructs the tree node.
   */
  protected TreeNode()
  {
    // do nothing
  }

  /**
   * used only for copy operations.
   */
  protected void setAnnotations(HashMap annotations)
  {
    // The map is stored by reference, not copied.
    m_annotations = annotations;
  }

  // annotations APIs
  /**
   * Adds an annotation to this node.
   *
   * @throws java.lang.IllegalArgumentException if value = null, or if the key
   *         is already in use
   */
  public void putAnnotation(String key, Object value)
  {
    // alloc
    if(m_annotations==null)
      m_annotations = new HashMap();

    if (value == null) {
      throw new IllegalArgumentException("value is null");
    } else if (m_annotations.containsKey(key)) {
      throw new IllegalArgumentException("key '" + key + "' is in use");
    } else {
      m_annotations.put(key, value);
    }
  }

  /**
   * Replaces an annotation on this node.
   *
   * @throws java.lang.IllegalArgumentException if value = null.
   * @see #putAnnotation(java.lang.String,Object)
   */
  public void replaceAnnotation(String key, Object value)
  {
    if(value == null)
      throw new IllegalArgumentException("value = null");

    // alloc if needed
    if(m_annotations==null)
      m_annotations = new HashMap();

    // put
    m_annotations.put(key, value);
  }

  /**
   * @return: the data of an annotation
   */
  public Object getAnnotation(String key)
  {
    return (m_annotations!=null) ? m_annotations.get(key) : null;
  }

  /**
   * completely resets all annoations (otherwise, they are "sticky")
   */
  public void resetAnnotations()
  {
    m_annotations=null;
  }

  /**
   * removes an annotation
   */
  public void removeAnnotation(String key)
  {
    if(m_annotations==null) return;
    m_annotations.remove(key);
    // The map is dropped once it is empty, so null means there are no annotations.
    if(m_annotations.isEmpty()) m_annotations=null;
  }

  /**
   * Copies annotations into a target node.
   *
   * @param targetNode the node which the annotations should be copied into.
   */
  protected void copyAnnotationsInto(final TreeNode targetNode)
  {
    if(m_annotations!=null) {

      // optimize the case of copying into virgine
      if(targetNode.m_annotations!=null)
        targetNode.m_annotations.putAll(m_annotations);
      else  targetNode.setAnnotations((HashMap) m_annotations.clone());
    }
  }

  /**
   * gets the source location of the the expression.
   */
  public XQuerySourceLocation getSourceLocation()
  {
    return m_sourceLocation;
  }

  /** can set the XQuery location for an expression*/
  public void setSourceLocation(XQuerySourceLocation loc)
  {
    m_sourceLocation = loc;
  }
}
