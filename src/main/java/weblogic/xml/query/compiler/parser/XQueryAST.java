package weblogic.xml.query.compiler.parser;

import antlr.BaseAST;
import antlr.Token;
import antlr.collections.AST;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;

/**
 * A node in an XQueryParser AST (abstract syntax tree).
 */
public final class XQueryAST extends BaseAST
{
  private Expression m_expression;
  private boolean m_hasErrors;
  /**
   * Inclusive range of absolute indexes into m_tokenList. initialize(int, String) sets min to
   * Integer.MAX_VALUE and max to -1, which is an empty range.
   */
  private int m_minTokenIndex, m_maxTokenIndex;
  private String m_text;
  private XQueryToken m_token;
  private int m_type;
  private List m_tokenList;

  //--------------------------------------------------------------------------
  // Type
  //--------------------------------------------------------------------------
  
  /**
   * The various AST node types.
   */
  public interface Type
  {
    int ABBREV_FORWARD_STEP = 237;
    int ABBREV_REVERSE_STEP = 238;
    int ADDITIVE_EXPR = 239;
    int AND_EXPR = 240;
    int ANY_KIND_TEST = 241; 
    int ANY_KIND_TEST_TYPE = 242;
    int ATTRIBUTE_TEST = 79;
    int ATTRIBUTE_TEST_TYPE = 243;
    int AXIS_STEP = 244;
    int BASE_URI_DECL = 245;
    int CASE_CLAUSE = 246;
    int CASE_CLAUSE_LIST = 247;
    int CAST_EXPR = 249;
    int CASTABLE_EXPR = 248;
    int COMMENT_TEST = 88;
    int COMMENT_TEST_TYPE = 251;
    int COMPARISON_EXPR = 252;
    int COMP_ATTR_CONSTRUCTOR = 253;
    int COMP_COMMENT_CONSTRUCTOR = 254;
    int COMP_DOC_CONSTRUCTOR = 255;
    int COMP_ELEM_BODY = 256;
    int COMP_ELEM_CONSTRUCTOR = 257;
    int COMP_PI_BODY = 258;
    int COMP_PI_CONSTRUCTOR = 259;
    int COMP_TEXT_CONSTRUCTOR = 260;
    int CONSTRUCTION_DECL = 261;
    int CONTEXT_ITEM_EXPR = 262;
    int DEFAULT_COLLATION_DECL = 263;
    int DEFAULT_NAMESPACE_DECL = 264;
    int DEFAULT_ORDERING_DECL = 265;
    int DIR_ATTRIBUTE = 266;
    int DIR_ATTRIBUTE_LIST = 267;
    int DIR_ATTR_VALUE = 268;
    int DIR_ATTR_VALUE_EMPTY = 269;
    int DIR_COMMENT_CONSTRUCTOR = 270; 
    int DIR_ELEM_CONSTRUCTOR = 271;
    int DIR_ELEM_CONTENT = 272;
    int DIR_PI_CONSTRUCTOR = 273;
    int DIV = 95;
    int DOCUMENT_TEST = 274;
    int DOCUMENT_TEST_TYPE = 275;
    int ELEMENT_TEST = 101;
    int ELEMENT_TEST_TYPE = 276;
    int ENCLOSED_EXPR = 277;
    int ERROR = 349;
    int EXCEPT = 107;
    int EXPR_LIST = 278;
    
    int FILTER_EXPR = 279;
    int FLWOR_EXPR = 280;
    int FOR_CLAUSE = 281;
    int FOR_CLAUSE_EXPR = 282;
    int FORWARD_STEP = 283;
    int FUNCTION_NAME = 113;
    int FUNCTION_CALL = 284;
    int FUNCTION_DECL = 285;
    int IDIV = 117;
    int IF_EXPR = 286;
    int INSTANCE_OF_EXPR = 287;
    int INTERSECT = 122;
    int INTERSECT_EXCEPT_EXPR = 288;
    int LET_CLAUSE = 290;
    int LET_CLAUSE_ASSIGNMENT = 291;
    int LIBRARY_MODULE = 292;
    int LOCAL_NAMESPACE_DECL = 293;
    int MAIN_MODULE = 294;
    int MINUS = 228;
    int MOD = 130;
    int MODULE = 131;
    int MODULE_DECL = 295;
    int MODULE_IMPORT = 296;
    int MULTIPLICATIVE_EXPR = 297;
    int NAMESPACE_DECL = 298;
    int NAME_TEST = 299;
    int OR_EXPR = 304;
    int ORDER_BY_CLAUSE = 300;
    int ORDERED_EXPR = 301;
    int ORDER_SPEC = 302;
    int ORDER_SPEC_LIST= 303;
    int PARAM = 305;
    int PARAM_LIST = 306;
    int PARENTHESIZED_EXPR = 307;
    int PATH_EXPR = 308;
    int PI_TEST = 309;
    int PI_TEST_TYPE = 310;
    int PLUS = 230;
    int POSITIONAL_VAR = 311;
    int PREDICATE = 312;
    int PREDICATE_LIST = 313;
    int PROLOG = 314;
    int QUANTIFIED_EXPR = 315;
    int QUANTIFIED_EXPR_LIST = 316;
    int QUERY_BODY = 317;
    int RANGE_EXPR = 318;
    int RELATIVE_PATH_EXPR = 319;
    int RETURN_CLAUSE = 320;
    int SCHEMA_ATTRIBUTE_TEST = 321;
    int SCHEMA_ATTRIBUTE_TEST_TYPE = 322;
    int SCHEMA_ELEMENT_TEST = 323;
    int SCHEMA_ELEMENT_TEST_TYPE = 324;
    int SCHEMA_IMPORT = 325;
    int SEQUENCE_TYPE = 326;
    int SINGLE_TYPE = 327;
    int STAR = 235;
    int TEXT_TEST = 163;
    int TEXT_TEST_TYPE = 328;
    int TREAT_EXPR = 329;
    int TYPE_DECLARATION = 330;
    int TYPESWITCH_EXPR = 331;
    int UNARY_EXPR = 332;
    int UNION_EXPR = 333;
    int UNORDERED_EXPR = 334;
    int VALIDATE_EXPR = 335;
    int VAR_DECL = 336;
    int VAR_REF = 337;
    int VERSION_DECL = 338;
    int WHERE_CLAUSE = 339;
    int XMLSPACE_DECL = 340;
    int X_GROUP_BY_CLAUSE = 341;
    int X_GROUP_BY_CLAUSE2 = 342;
    int X_INCLUDE = 193;
    int U_CONDITIONAL_UPDATE = 343;
    int U_COMPOSITE_UPDATE = 344;
    int U_FLW_UPDATE = 345;
  }

  //--------------------------------------------------------------------------
  // XQueryAST
  //--------------------------------------------------------------------------

  /**
   * Get the column number of the lexical token which created this AST node.
   *
   * @return                Column number, or -1.
   */
  public int getColumn()
  {
    // Nodes built from a type and text rather than a token have no token, so they report -1.
    return m_token != null ? m_token.getColumn() : -1;
  }

  /**
   * Get the expression to which this AST node corresponds.
   *
   * @return                Parsed expression, or <code>null</code>.
   */
  public Expression getExpression()
  {
    return m_expression;
  }

  /**
   * Get the line number of the lexical token which created this AST node.
   *
   * @return                Line number, or -1.
   */
  public int getLine()
  {
    return m_token != null ? m_token.getLine() : -1;
  }

  /**
   * Get the index of the last lexical token in the token stream which was used
   * to generate this AST node (inclusive).
   *
   * @return                Last token index.
   */
  public int getMaxTokenIndex()
  {
    return m_maxTokenIndex;
  }

  /**
   * Get the index of the first lexical token in the token stream which was used
   * to generate this AST node (inclusive).
   *
   * @return                First token index.
   */
  public int getMinTokenIndex()
  {
    return m_minTokenIndex;
  }

  public String getText()
  {
    // Explicit text takes precedence over the token's text. initialize(int, String) stores an
    // empty string as null, so the token's text is used in that case.
    return m_text != null ? m_text : m_token != null ? m_token.getText() : null;
  }

  public XQueryToken getToken()
  {
    return m_token;
  }

  /**
   * Get all tokens within this node's token index range.
   *
   * @return   A list of <code>XQueryToken</code>s.
   */
  public List getTokens()
  {
    List tokens = new ArrayList();
    // The token list must have been set through setTokenList. With the empty range left by
    // initialize(int, String), the loop never runs and the list is empty.
    for( int i = getMinTokenIndex(); i <= getMaxTokenIndex(); i++ ) {
      tokens.add( m_tokenList.get( i ) );
    }

    return tokens;
  }

  /**
   * Get the token at the specified absolute index position.
   *
   * @param  i              Token index.
   * @return                Desired token.
   */
  public XQueryToken getTokenAt( int i )
  {
    // The index is absolute, not relative to the node. For a node spanning 5-8, getTokenAt(5)
    // returns its first token and getTokenAt(0) throws.
    if( i < getMinTokenIndex() )
    {
      throw new IllegalArgumentException( "index (" + i
        + ") " + "is less than the current "
        + "min index (" + m_minTokenIndex + ")" );
    }
    else if( i > getMaxTokenIndex() )
    {
      throw new IllegalArgumentException( "index (" + i
        + ") " + "is greater than the current "
        + "max index (" + m_maxTokenIndex + ")" );
    }

    return (XQueryToken)m_tokenList.get( i );
  }

  public int getType()
  {
    // A type of 0 means unset. The token's type is used next, and 0 if there is no token.
    return m_type != 0
      ? m_type
      : m_token != null ? m_token.getType() : 0;
  }

  public boolean hasErrors()
  {
    return m_hasErrors;
  }

  public void initialize( final int type, final String text )
  {
    // After this empty range, setMinTokenIndex and setMaxTokenIndex both throw for any ordinary
    // index. The range can only be set through setMinMaxTokenIndex.
    m_maxTokenIndex = -1;
    m_minTokenIndex = Integer.MAX_VALUE;
    m_text = (text != null && text.length() > 0) ? text : null;
    m_type = type;
  }

  /** @see AST#initialize(AST) */
  public void initialize( AST node )  { throw new IllegalStateException(); }

  /** @see AST#initialize(Token) */
  public void initialize( Token token )
  {
    // The token must be an XQueryToken. The node then spans exactly that token's index, and m_type
    // is left as is.
    m_token = (XQueryToken)token;
    m_minTokenIndex = m_maxTokenIndex = m_token.getIndex();
  }

  public void setText( String text )
  {
    m_text = text;
  }

  public void setType( int type )
  {
    m_type = type;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    // A single-token node prints as "[5]" and a span prints as "[5-8]". An empty range prints as
    // "[2147483647]".
    buf.append( super.toString() + " [" + m_minTokenIndex );
    if( m_maxTokenIndex > m_minTokenIndex ) {
      buf.append( "-" + m_maxTokenIndex );
    }
    buf.append( "]" );

    return buf.toString();
  }

  /**
   * Visit this node, its following siblings and all of their descendant nodes.
   *
   * @param  v              Visitor callback.
   * @see XQueryAST.Visitor
   */
  public void visit( final Visitor v ) {
    visit( v, 0 );
  }

  //--------------------------------------------------------------------------
  // package
  //--------------------------------------------------------------------------

  void setExpression( final Expression expr ) {
    m_expression = expr;
  }

  void setHasErrors( final boolean hasErrors ) {
    m_hasErrors = hasErrors;
  }

  void setMaxTokenIndex( final int index )
  {
    // Keeps min <= max. Shrinking past the current min needs setMinMaxTokenIndex instead.
    if( index < m_minTokenIndex )
    {
      throw new IllegalArgumentException( "index (" + index
        + ") " + "is less than the current "
        + "min index (" + m_minTokenIndex + ")" );
    }
    m_maxTokenIndex = index;
  }

  void setMinTokenIndex( final int index )
  {
    // Keeps min <= max. Widening past the current max needs setMinMaxTokenIndex instead.
    if( index > m_maxTokenIndex )
    {
      throw new IllegalArgumentException( "index (" + index
        + ") " + "is greater than the current "
        + "max index (" + m_maxTokenIndex + ")" );
    }
    m_minTokenIndex = index;
  }

  void setMinMaxTokenIndex( final int min, final int max )
  {
    // Equal values are allowed; they give a single-token range.
    if( min > max )
    {
      throw new IllegalArgumentException( "min index (" + min
        + ") " + "> max index (" + max + ")" );
    }
    m_minTokenIndex = min;
    m_maxTokenIndex = max;
  }

  void setToken( final XQueryToken t )
  {
    m_token = t;
  }

  /**
   * All descendants share the same list instance. Following siblings of this node are not updated.
   */
  void setTokenList( final List tokenList )
  {
    m_tokenList = tokenList;

    for( XQueryAST child = (XQueryAST)getFirstChild(); child != null;
      child = (XQueryAST)child.getNextSibling() )
    {
      child.setTokenList( tokenList );
    }
  }

  //--------------------------------------------------------------------------
  // private
  //--------------------------------------------------------------------------

  private void visit( final Visitor v, final int depth )
  {
    // Siblings are walked iteratively and children recursively, so stack depth follows tree depth,
    // not sibling count.
    for( XQueryAST n = this; n != null; n = (XQueryAST)n.getNextSibling() )
    {
      // PREVISIT fires before the node's children and POSTVISIT after all of them. Children get
      // depth + 1.
      v.visit( n, Visitor.PREVISIT, depth );
      final XQueryAST child = (XQueryAST)n.getFirstChild();
      if( child != null ) {
        child.visit( v, depth+1 );
      }
      v.visit( n, Visitor.POSTVISIT, depth );
    }
  }

  /**
   * AST visitation callback interface.
   */
  public static interface Visitor
  {
    int PREVISIT = -1;
    int POSTVISIT = 1;

    /**
     * Callback for visitation events.
     *
     * @param  n              AST node in visit position.
     * @param  visit          Visit type - either PREVISIT or POSTVISIT.
     * @param  depth          Zero-based position in hierarchy.
     */
    void visit( XQueryAST n, int visit, int depth );
  }
}
