package weblogic.xml.query.compiler.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;

/**
 * Metadata extracted from Normalized Logical Plan Tree is stored in the structure
 * defined by this class.
 */
public class QueryTree
{
  /** Logical "columns" of the query - a leaf-node is a table column. */
  private Node m_root;

  public QueryTree(Node root) { m_root = root; }

  public Node getRoot() { return m_root ;}

  public String toString() { return m_root.toString(); }

  /**
   * Recursively determine abstract type on nested Nodes:
   *    1) root - top-level Node.
   *    2) simple - leaf Node.
   *    3) nested - repeating Node that is a leaf or has only `simple' children.
   *    4) tree - repeating Node with some non-`simple' children.
   *    5) complex - Node that got none of the above.
   */
  private void computeAbstractType()
  {
    // The root is passed with a null parent, and that null is what earns it the ROOT type.
    computeAbstractTypeRecursive(m_root, null);
  }

  private void computeAbstractTypeRecursive(Node node, Node parent)
  {
    // Value nodes end the walk untouched, so they keep their current type, which is UNTYPED (0x00)
    // from construction unless set elsewhere.
    if (node == null || (node instanceof ValueNode)) return; //end recursion
    NodeNode nNode = (NodeNode)node;

    // reccursive invocation for nested Nodes.
    if(nNode.getContent() != null) {
      Iterator contentIter = nNode.getContent().iterator();
      while (contentIter.hasNext()) {
        Node nestedNode = (Node)contentIter.next();
        computeAbstractTypeRecursive(nestedNode, node); // recursive invocation
      }
    }

    //determine the abstract type of the current Node.
    node.setAbstractType(Node.ABSTRACT_TYPE_UNTYPED);

    //(1) top-level node.
    if(parent == null) { //top-level abstract `root' node.
      // Later steps may replace or extend this: a leaf root becomes SIMPLE, and a repeating root
      // gains NESTED or becomes TREE.
      node.setAbstractType(Node.ABSTRACT_TYPE_ROOT);
    }

    //(2) leaf node.
    if(nNode.isLeafNode()) {
      // This sets rather than adds, so a root that is also a leaf loses its ROOT flag.
      node.setAbstractType(Node.ABSTRACT_TYPE_SIMPLE);
    }

    //(3) Upper-level repeating nodes with only simple children are `nested'.
    if(node.getIsRepeating()) {
      // A repeating leaf keeps SIMPLE and gains NESTED, giving 0x02 | 0x08 = 0x0A; a repeating
      // root with only simple children gets 0x01 | 0x08 = 0x09.
      if (nNode.isLeafNode() || allSimpleNodes(nNode.getContent())) {
        node.addAbstractType(Node.ABSTRACT_TYPE_NESTED);
      } else {
        // This replaces every earlier flag, so a repeating root with a non-simple child is TREE
        // only (0x10).
        node.setAbstractType(Node.ABSTRACT_TYPE_TREE);
      }
    }

    //(4) OTHERWISE, node is complex.
    if(node.getAbstractType() == Node.ABSTRACT_TYPE_UNTYPED) {
      // Only a non-root, non-leaf, non-repeating node is still untyped at this point.
      node.setAbstractType(Node.ABSTRACT_TYPE_COMPLEX);
    }

    return;//end recursion
  }

  /**
   * Check to see if all children of the Node are 'simple' nodes.
   *
   * @param nodes List of QueryTree nodes.
   * @return boolean true of false.
   */
  private boolean allSimpleNodes(List nodes)
  {
    // An empty list gives true. A child counts as simple when its SIMPLE bit is set, so 0x0A
    // qualifies, while an untyped value node makes the result false.
    Iterator nodeIter = nodes.iterator();
    while (nodeIter.hasNext()) {
      Node node = (Node)nodeIter.next();
      if(!node.getIsAbstractType(Node.ABSTRACT_TYPE_SIMPLE)) return false;
    }
    return true;
  }
  /**
   * Check to see if any child of the Node is a 'simple' node.
   * 
   * @param nodes
   *          List of QueryTree nodes.
   * @return if boolean true of false.
   */
  private boolean existsSimpleNode(List nodes)
  {
    // An empty list gives false; combined flags such as SIMPLE | NESTED still count as simple.
    Iterator nodeIter = nodes.iterator();
    while (nodeIter.hasNext()) {
      Node node = (Node)nodeIter.next();
      if(node.getIsAbstractType(Node.ABSTRACT_TYPE_SIMPLE)) return true;
    }
    return false;
  }

  /**
   * The abstract type is a bit set of the ABSTRACT_TYPE_* constants, so one node can carry several
   * at once.
   */
  public abstract static class Node
  {
    /** Abstract type is not set. */
    public static final char ABSTRACT_TYPE_UNTYPED   = 0x00;

    /** Unique abstract type for the top-level logical module. */
    public static final char ABSTRACT_TYPE_ROOT      = 0x01;

    /** Leaf-node of the tree is 'simple' - a variable in a source-to-target mapping. */
    public static final char ABSTRACT_TYPE_SIMPLE    = 0x02;

    /** any complex subtree. */
    public static final char ABSTRACT_TYPE_COMPLEX   = 0x04;

    /** A portion of the tree that can be summarized fully in a Decomposition Container. */
    public static final char ABSTRACT_TYPE_NESTED    = 0x08;

    /** A portion of the tree that cannot be summarized fully in a single Decomposition Container. */
    public static final char ABSTRACT_TYPE_TREE      = 0x10;

    /** Flags tells if Node takes a list of instances of the content (e.g. maxOccurs > 1). */
    protected boolean m_repeat;

    /** Abstract type is `untyped' per construction. */
    protected char m_abstractType;

    /** List of for-expressions along XPaths. */
    protected List m_sourceAnnotations;

    /** List of source-where equijoin predicates (and join conditions). */
    protected List m_whereAnnotations;

    /** Flags for errors. */
    protected boolean m_invalid;

    /** Vector: error code represented in byte */
    protected byte m_ecode;

    /** Vector: error parameters */
    protected List m_eparams;

    /** Source location for error reporting. */
    protected XQuerySourceLocation m_srcLoc;

    /**
     * Error parameters start as an empty list so error subclasses can append to it; source and
     * where annotations stay null until set.
     */
    protected Node(XQuerySourceLocation srcLoc)
    {
      m_srcLoc = srcLoc;
      m_eparams = new ArrayList();
    }

    public boolean getIsRepeating() { return m_repeat; }
    public void setIsRepeating(boolean repeat) { m_repeat = repeat; }

    public char getAbstractType() { return m_abstractType; }
    /**
     * This is true if any bit of the argument is set, so passing a combined mask tests for either
     * type.
     */
    public boolean getIsAbstractType(char abstractType) { return (m_abstractType & abstractType) != 0; }
    /**
     * This ORs a flag into the current type, while setAbstractType replaces all flags.
     */
    public void addAbstractType(char abstractType) { m_abstractType |= abstractType; }
    public void setAbstractType(char abstractType) { m_abstractType = abstractType; }

    public List getSourceAnnotations() { return m_sourceAnnotations; }
    public void setSourceAnnotations(List sourceAnnotations) { m_sourceAnnotations = sourceAnnotations; }

    public List getWhereAnnotations() { return m_whereAnnotations; }
    public void setWhereAnnotations(List whereAnnotations) { m_whereAnnotations = whereAnnotations; }

    public boolean isInvalid() { return m_invalid; }
    public void setInvalid(boolean invalid) { m_invalid = invalid; }

    public byte getErrorCode() { return m_ecode; }
    public void setErrorCode(byte ecode) { m_ecode = ecode; }

    public List getErrorParams() { return m_eparams; }

    public XQuerySourceLocation getSourceLocation() { return m_srcLoc; }

    public String toString()
      {
        // source-where predicates
        String whereAnnotString = null;
        if(m_whereAnnotations != null) {
          whereAnnotString = "";
          Iterator whereAnnotIter = m_whereAnnotations.iterator();
          while (whereAnnotIter.hasNext()) {
            // Each where annotation must be an XPath array of at least two entries, printed as an
            // equality pair; without annotations the string shows null.
            XPath[] pathPair = (XPath[])whereAnnotIter.next();
            whereAnnotString = whereAnnotString + "[" + pathPair[0] + " eq " + pathPair[1] + "] ";
          }
        }

        // A leading "*" marks a repeating node.
        return (getIsRepeating() ? "*" : "") + " " +
            m_sourceAnnotations + " " +
            whereAnnotString;
      }
  }

  public static class NodeNode extends Node
  {
    /** Node label. */
    protected QName m_name;

    /** List of nested nodes. */
    protected List m_content;

    /**
     * Content may be null or empty, and either one makes the node a leaf.
     */
    public NodeNode(XQuerySourceLocation srcLoc, QName name, List content)
    {
      super(srcLoc);
      m_name = name;
      m_content = content;
    }

    public QName getName() { return m_name; }
    public void setName(QName name) { m_name = name; }

    public List getContent() { return m_content; }
    public void setContent(List content) { m_content = content; }

    /**
     * A node which isn't the parent of any node is a leaf-node.
     */
    public boolean isLeafNode() { return m_content == null || m_content.isEmpty(); }

    public String toString()
      {
        // A null content, which is allowed for a leaf, prints as "null".
        return "Node: " + getName() + super.toString() + getContent();
      }
  }

  /**
   * This is a leaf holding the XPath to a target variable, and the abstract-type walk never
   * descends into it.
   */
  public static class ValueNode extends Node
  {
    /** XPath to target variable. */
    protected XPath m_value;

    public ValueNode(XQuerySourceLocation srcLoc, XPath value)
    {
      super(srcLoc);
      m_value = value;
    }

    public XPath getValue() { return m_value; }
    public void setValue(XPath value) { m_value = value; }

    public String toString()
      {
        return "Value: " + super.toString() + getValue();
      }
  }

  /**
   * An error node is always invalid; its parameters are kept in argument order.
   */
  public static class ErrorNode extends Node
  {
    public ErrorNode(XQuerySourceLocation srcLoc,
                     byte ecode)
      {
        super(srcLoc);
        setErrorCode(ecode);
        setInvalid(true);
      }

    public ErrorNode(XQuerySourceLocation srcLoc,
                     byte ecode,
                     Object param0)
      {
        // The constructors chain, so parameters are appended in order: param0, then param1, then
        // param2.
        this(srcLoc, ecode);
        m_eparams.add(param0);
      }

    public ErrorNode(XQuerySourceLocation srcLoc,
                     byte ecode,
                     Object param0,
                     Object param1)
      {
        this(srcLoc, ecode, param0);
        m_eparams.add(param1);
      }

    public ErrorNode(XQuerySourceLocation srcLoc,
                     byte ecode,
                     Object param0,
                     Object param1,
                     Object param2)
      {
        this(srcLoc, ecode, param0, param1);
        m_eparams.add(param2);
      }

    public ErrorNode(XQuerySourceLocation srcLoc,
                     byte ecode,
                     Object[] params)
      {
        this(srcLoc, ecode);
        // A null array throws NullPointerException, and an empty one adds no parameters.
        for(int i=0; i<params.length; i++) {
          m_eparams.add(params[i]);
        }
      }
  }

  /**
   * This is the named origin of an XPath: a variable or a function.
   */
  public abstract static class Source
  {
    protected QName m_name;
    protected boolean m_invalid;

    public Source(QName name) { m_name = name; }

    public QName getName() { return m_name; }

    public boolean isInvalid() { return m_invalid; }
    public void setInvalid(boolean invalid) { m_invalid = invalid; }

    /**
     * The name must be non-null for printing.
     */
    public String toString() { return m_name.toString(); }
  }

  public static class Variable extends Source
  {
    /** OPTIONAL. Path used to create the variable. */
    protected XPath m_path;

    /**
     * The path is optional, and a null path prints as "null".
     */
    public Variable(QName name, XPath path)
    {
      super(name);
      m_path = path;
    }

    public XPath getPath() { return m_path; }

    public String toString()
      {
        return "(" + super.toString() + " -> " + m_path + ")";
      }
  }

  public static class Function extends Source
  {
    /** Function arity. */
    protected int m_arity;

    /** List of function arguments. */
    protected List m_args;

    /**
     * This starts with an empty mutable argument list; the arity is stored separately and is not
     * checked against the list size.
     */
    public Function(QName name, int arity)
    {
      this(name, arity, new ArrayList());
    }
    public Function(QName name, int arity, List args)
    {
      super(name);
      m_arity = arity;
      m_args = args;
    }

    public int getArity() { return m_arity; }

    public List getArguments() { return m_args; }

    public String toString()
      {
        return "(" + super.toString() + "[" + m_arity + "]" + m_args + ")";
      }
  }

  public static class XPath
  {
    /**
     * Source of the path: a variable or a function.
     */
    protected Source m_source;

    /**
     * List of path steps.
     */
    protected List m_pathList;

    /**
     * Whether data() is applied to the path.
     */
    protected boolean m_dataApplied;

    /** Flags for errors. */
    protected boolean m_invalid;

    /** Vector: error code represented in byte */
    protected byte m_ecode;

    /** Vector: error parameters */
    protected List m_eparams;

    /** Source location for error reporting. */
    protected XQuerySourceLocation m_srcLoc;

    //base constructor
    protected XPath(XQuerySourceLocation srcLoc)
    {
      m_srcLoc = srcLoc;
      m_eparams = new ArrayList();
    }

    public XPath(XQuerySourceLocation srcLoc, Source source, List pathList)
    {
      this(srcLoc);
      m_source = source;
      m_pathList = pathList;
      m_dataApplied = false;
    }

    public Source getSource() { return m_source; }
    public List getPathList() { return m_pathList; }

    public boolean getIsDataApplied() { return m_dataApplied; }
    public void setIsDataApplied(boolean dataApplied) { m_dataApplied = dataApplied; }

    public boolean isInvalid() { return m_invalid; }
    public void setInvalid(boolean invalid) { m_invalid = invalid; }

    public byte getErrorCode() { return m_ecode; }
    public void setErrorCode(byte ecode) { m_ecode = ecode; }

    public List getErrorParams() { return m_eparams; }

    public XQuerySourceLocation getSourceLocation() { return m_srcLoc; }

    public String toString()
      {
        return (getIsDataApplied() ? "data" : "") + "{" + m_source + "/" + m_pathList + "}";
      }
  }

  /**
   * An error path is always invalid and has no source or steps, so it prints only its code and
   * parameters.
   */
  public static class ErrorXPath extends XPath
  {
    public ErrorXPath(XQuerySourceLocation srcLoc,
                      byte ecode)
      {
        super(srcLoc);
        setInvalid(true);
        setErrorCode(ecode);
      }

    public ErrorXPath(XQuerySourceLocation srcLoc,
                      byte ecode,
                      Object param0)
      {
        this(srcLoc, ecode);
        m_eparams.add(param0);
      }

    public ErrorXPath(XQuerySourceLocation srcLoc,
                      byte ecode,
                      Object param0,
                      Object param1)
      {
        this(srcLoc, ecode, param0);
        m_eparams.add(param1);
      }

    public ErrorXPath(XQuerySourceLocation srcLoc,
                      byte ecode,
                      Object param0,
                      Object param1,
                      Object param2)
      {
        this(srcLoc, ecode, param0, param1);
        m_eparams.add(param2);
      }

    public ErrorXPath(XQuerySourceLocation srcLoc,
                      byte ecode,
                      Object[] params)
      {
        this(srcLoc, ecode);
        for(int i=0; i<params.length; i++) {
          m_eparams.add(params[i]);
        }
      }

    public String toString()
      {
        return "{ERROR_XPATH: " + m_ecode + " " + m_eparams + "}";
      }
  }

  /**
   * Codes below 100 are for variables and codes from 100 up are for expressions; they are stored
   * in bytes, so values must stay within -128..127.
   */
  public static interface ErrorCodes {
    // variable
    public static final byte AMBIGUOUS_LINEAGE = 0;
    public static final byte CANNOT_COMPUTE_LINEAGE_THROUGH_GROUPBY = 1;
    public static final byte DOES_NOT_RETURN_EXACTLY_ONE = 2;

    // expression
    public static final byte UNABLE_TO_TRANSLATE_EXPRESSION = 100;
    public static final byte UNABLE_TO_TRANSLATE_FUNCTION = 101;
    public static final byte INVALID_SIGNATURE_OR_INPUT_TYPES = 102;
    public static final byte INVALID_NODE_TEST = 103;
  }

}
