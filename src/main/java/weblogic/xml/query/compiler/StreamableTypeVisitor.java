package weblogic.xml.query.compiler;

import weblogic.xml.query.types.RootTypeManager;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAltNode;
import weblogic.xml.query.types.XQueryTypeBinaryNode;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeNonLeafNode;
import weblogic.xml.query.types.XQueryTypeSeqNode;
import weblogic.xml.query.types.XQueryTypeStarNode;

/**
 * A type visitor that distills the most "stream friendly"
 * aspects of the type. Node kinds are reduced to the two
 * leaves LEFT and RIGHT, combined by stars, sequences and
 * alternatives; the simplified type is then checked against
 * LEFT*, RIGHT* to decide whether the type is streamable.
 */
public final class StreamableTypeVisitor extends XQueryTypeNode.Visitor
{
  public boolean create()
  {
    return true;
  }
  
  /** Returns and clears the stop flag set after a star or binary node. */
  public boolean stop()
  {
    // Once the type is known not to be streamable, this always returns false and leaves the flag
    // set.
    if(m_isStreamable == Boolean.FALSE)
      return false;
    final boolean temp = m_stopTemporarily;
    m_stopTemporarily = false;
    return temp;
  }
  
  public XQueryTypeNode visit(final XQueryTypeNode n, final int depth)
  {
    switch(n.kind())
    {
      case 1:
        // This kind is returned unchanged.
        return n;
      // leaf kinds mapped onto RIGHT
      case 2:
      case 4098:
      case 4100:
      case 4102:
      case 4103:
        return RIGHT;
      // leaf kinds mapped onto LEFT
      case 4097:
      case 4101:
        return LEFT;
      // star node
      case 16388:
        {
          // A star is dropped from the result, and only its leaf contents are kept. Non-leaf
          // contents under a star make the type non-streamable.
          final XQueryTypeNode contents = n.starTypeNode().visit(this);
          if(m_isStreamable == Boolean.FALSE)
            return XQueryTypeNode.NONE;
          if(contents instanceof XQueryTypeNonLeafNode)
          {
            m_isStreamable = Boolean.FALSE;
            return XQueryTypeNode.NONE;
          }
          m_stopTemporarily = true;
          return contents;
        }
      // binary nodes: alternative, sequence, interleave
      case 24577:
      case 24578:
      case 24579:
        {
          final XQueryTypeBinaryNode b = (XQueryTypeBinaryNode)n;
          final XQueryTypeNode first = b.first().visit(this);
          if(m_isStreamable == Boolean.FALSE)
            return XQueryTypeNode.NONE;
          final XQueryTypeNode second = b.second().visit(this);
          if(m_isStreamable == Boolean.FALSE)
            return XQueryTypeNode.NONE;
          m_stopTemporarily = true;
          // Identical simplified children collapse into one. For example, RIGHT with RIGHT gives
          // RIGHT.
          if(first == second)
            return first;
          switch(n.kind())
          {
            case 24577:
              if(first == XQueryTypeNode.EMPTY_SEQ)
                return second;
              if(second == XQueryTypeNode.EMPTY_SEQ)
                return first;
              return XQueryTypeAltNode.of(first, second);
            case 24578:
              // RIGHT followed by anything other than RIGHT cannot fit LEFT*, RIGHT*.
              if(first == RIGHT)
              {
                m_isStreamable = Boolean.FALSE;
                return XQueryTypeNode.NONE;
              }
              return XQueryTypeSeqNode.of(first, second);
            case 24579:
              // An interleave is never streamable.
              m_isStreamable = Boolean.FALSE;
              return XQueryTypeNode.NONE;
            default:
              throw new IllegalStateException();
          }
        }
      default:
        // An unhandled kind leaves the result undecided, and isStreamable returns null for it.
        m_isStreamable = null;
        return XQueryTypeNode.NONE;
    }
  }
  
  public static Boolean isStreamable(XQueryType t)
  {
    final StreamableTypeVisitor v = new StreamableTypeVisitor();
    // A node whose content is simplified.
    final XQueryTypeNode n = t.visit(v);
    final Boolean isStreamable = v.m_isStreamable;
    // The == comparison works because the field only ever holds Boolean.TRUE, Boolean.FALSE or
    // null.
    if(isStreamable == null || isStreamable == Boolean.FALSE)
      return isStreamable;
    // If the node is merely LEFT or RIGHT, or EMPTY_SEQ, it is streamable.
    if(n == LEFT || n == RIGHT || n == XQueryTypeNode.EMPTY_SEQ)
      return Boolean.TRUE;
    // Otherwise the simplified type must fit LEFT*, RIGHT*.
    t = XQueryType.of(n, t.cache());
    return t.isSubtypeOf(SIMPLIFIED_STREAMABLE_TYPE);
  }
  
  /**
   * Instances come only from isStreamable, so each check starts with fresh state.
   */
  private StreamableTypeVisitor()
  {
    // do nothing
  }
  
  /**
   * These are used only as two distinct leaf markers in the simplified type.
   */
  private static final XQueryTypeNode LEFT
    = XQueryTypeNode.NAMESPACE;
  private static final XQueryTypeNode RIGHT
    = XQueryTypeNode.COMMENT;
  private static final XQueryType SIMPLIFIED_STREAMABLE_TYPE
    = XQueryType.of(XQueryTypeSeqNode.of(XQueryTypeStarNode.of(LEFT),
                                         XQueryTypeStarNode.of(RIGHT)),
                    RootTypeManager.INSTANCE.getTypeCache());
  
  /**
   * Boolean.FALSE if not streamable, Boolean.TRUE to continue,
   * or null if the type contains a node kind that is not handled.
   */
  private Boolean m_isStreamable = Boolean.TRUE;
  
  private boolean m_stopTemporarily;
}
