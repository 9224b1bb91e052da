package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.IfThenElse;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * IfThenElseExpression class is the Expression for the if-then-else
 * syntax in an XQuery Expression.  This class contains the
 * Expressions representing the applicable segments.
 * 
 * The if-then-else Expression is represented as:
 * <p>
 * <center>if <b>cond-expr</b> then <b>then-expr</b> else <b>else-expr</b></center>
 * </p>
 */
public class IfThenElseExpression extends Expression
{
  private Expression m_ifExpr;
  private Expression m_thenExpr;
  private Expression m_elseExpr;


  /**
   * Constructs and assigns the applicable Expressions.  The expressions
   * included in this syntax portion must be non-null.
   * @param context the given evaluation context
   * @param ifExpr the if Expression
   * @param thenExpr the then Expression
   * @param elseExpr the else Expression
   */
  public IfThenElseExpression(Context context, Expression ifExpr,
                              Expression thenExpr, Expression elseExpr)
  {
    super(context, '\u0004');

    if (ifExpr == null || thenExpr == null || elseExpr == null)
      throw new IllegalArgumentException();

    m_ifExpr    = ifExpr;
    m_thenExpr  = thenExpr;
    m_elseExpr  = elseExpr;
  }

  
  /**
   * Get the if expression.
   * @return the if expression.
   */
  public Expression getIf() { 
    return m_ifExpr; 
  }
  
  
  /**
   * Set the if expression.
   * @param newIf the new if expression.
   */
  public void setIf( Expression newIf ) {
    m_ifExpr = newIf;
  }
  
  
  /**
   * Get the then expression.
   * @return the then expression.
   */
  public Expression getThen() {
    return m_thenExpr;
  }
  
  
  /**
   * Set the then expression.
   * @param newThen the new then expression.
   */
  public void setThen( Expression newThen ) {
    m_thenExpr = newThen;
  }
  
  
  /**
   * Get the else expression.
   * @return the else expression.
   */
  public Expression getElse() {
    return m_elseExpr;
  }
  
  
  /**
   * Set the else expression.
   * @param newElse the new else expression.
   */
  public void setElse( Expression newElse ) {
    m_elseExpr = newElse;
  }
  
  
  /**
   * Copies the IfThenElseExpression, copying the included
   * Expressions.
   * @return a copy of the original IfThenElseExpression and its internals.
   */
  public Expression copyImpl() {
    return new IfThenElseExpression(m_ctx,
                                    m_ifExpr.copy(),
                                    m_thenExpr.copy(),
                                    m_elseExpr.copy());
  }

  public Expression copyImpl(Substitution substitution) {
    return new IfThenElseExpression(m_ctx,
                                    m_ifExpr.copy(substitution),
                                    m_thenExpr.copy(substitution),
                                    m_elseExpr.copy(substitution));
  }

  /**
   * Get the children of the if-then-else Expression.  There will
   * be three children of the Expression - the if, the then, and
   * the else Expressions respectively.
   * @return the children of the IfThenElseExpression
   */
  public List getChildren() {
    List result = new ArrayList();
    result.add(m_ifExpr);
    result.add(m_thenExpr);
    result.add(m_elseExpr);
    return result;
  }

  public void replaceChild( Expression oldExpr, Expression newExpr ) {
    if (m_ifExpr == oldExpr) {
      m_ifExpr = newExpr;
    }
    if (m_thenExpr == oldExpr) {
      m_thenExpr = newExpr;
    }
    if (m_elseExpr == oldExpr) {
      m_elseExpr = newExpr;
    }
  }

  /**
   * Get the return type of the if-then-else Expression.  This is
   * done by retrieving the return types of the child Expressions.
   * @return the return type of the child Expressions
   */
  protected XQueryType returnTypeNoCache(boolean structural) {
    return XQueryType.alternateOf(m_thenExpr.returnType(structural),
                                  m_elseExpr.returnType(structural));
  }
  
  
  /**
   * Performs type checking on each of the component Expressions
   * of the the if-then-else portion of the XQuery Expression.
   * @return the new return type after type checking
   * @throws XQueryException  if a type check error occurs
   */
  protected XQueryType typeCheckNoCache(boolean structural,
                                        boolean optimistic)
                       throws XQueryException {
    m_ifExpr.typeCheck(   structural, optimistic );
    m_thenExpr.typeCheck( structural, optimistic );
    m_elseExpr.typeCheck( structural, optimistic );
    return returnType(structural);
  }

  public boolean returnsDuplicates( TypeChecker typeChecker ) {
    if( m_thenExpr.returnsDuplicates(typeChecker)) {
      return true;
    }
    if( m_elseExpr.returnsDuplicates(typeChecker)) {
      return true;
    }
    else
      return false;
  }

  public boolean returnsResultsInDocOrder( TypeChecker typeChecker ) {
    if (!m_thenExpr.returnsResultsInDocOrder( typeChecker ))
      return false;
    if (!m_elseExpr.returnsResultsInDocOrder( typeChecker ))
      return false;
    return true;
  }

  /**
   * Generates the code for each of the child Expressions of the
   * IfThenElseExpression and then pours them into a single 
   * IfThenElse TokenIterator.
   * @param context the query context
   * @return a IfThenElse TokenIterator containing the condition
   * to use and then and else iterators to select the correct
   * resulting value
   * @throws XQueryException  if any errors occur during code generation
   * @see weblogic.xml.query.runtime.core.IfThenElse
   */
  protected TokenIterator codeGenImpl(Context context)
                          throws XQueryException
  {
    TokenIterator If = m_ifExpr.codeGenCommonImpl(context);
    TokenIterator Then = m_thenExpr.codeGenCommonImpl(context);
    TokenIterator Else = m_elseExpr.codeGenCommonImpl(context);

    IfThenElse result = new IfThenElse(context, If, Then, Else);
    result.setName(CompilerTools.newName(context, "IfThenElseIterator"));
    result.setSourceLocation( getSourceLocation() );

    return result;
  }

  
  /**
   * Entry point for the Visitor pattern.
   * @param visitor the referring visitor
   */
  public void accept(ExpressionVisitor visitor)
  {
    visitor.visitIfThenElseExpression(this);
  }

  
  /**
   * Appends a String version of this if-then-else Expression block
   * to the given buffer.  Each of the component Expressions will also
   * append their components, thereby writing the entire Expression
   * into the buffer.
   * @param buffer the buffer to append to
   * @param level the indentation level
   */
  protected void toString(StringBuffer buffer, int level) {
          
    buffer.append( CompilerTools.indent( level ))
          .append( "if (" ).append( '\n' );
    m_ifExpr.toString( buffer, level + 1 );
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( ") then (" ).append( '\n' );
    m_thenExpr.toString( buffer, level + 1 );
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( ") else (" ).append( '\n' );
    m_elseExpr.toString( buffer, level + 1 );
    buffer.append( '\n' ).append( CompilerTools.indent( level ))
          .append( ")" );
  }  
  
  
  /**
   * Fill in the graph for the if-then-else expression.
   */ 
  public void draw(Grapher g) {
    String name = getExprName();
    g.node(name);
    
    g.edge(name, m_ifExpr.getExprName(), "if", "");
    m_ifExpr.draw(g);
    
    g.edge(name, m_thenExpr.getExprName(), "then", "");
    m_thenExpr.draw(g);
    
    g.edge(name, m_elseExpr.getExprName(), "else", "");
    m_elseExpr.draw(g);
  } 
  
  public void toXQuery( PrintContext printContext, StringBuffer sb )
          throws XQueryException { 
    sb.append('\n');
    printContext.indent(sb);
    sb.append("if ");
    printContext.incIndent();
    m_ifExpr.toXQuery( printContext, sb );
    printContext.decIndent();
       
    sb.append('\n');
    printContext.indent(sb);
    sb.append("then ");
    printContext.incIndent();
    m_thenExpr.toXQuery( printContext, sb );
    printContext.decIndent();
       
    sb.append('\n');
    printContext.indent(sb);
    sb.append("else ");
    printContext.incIndent();
    m_elseExpr.toXQuery( printContext, sb );
    printContext.decIndent();
    
  }  
  protected void toHashKey(StringBuffer buffer) {
    buffer.append("if (");
    m_ifExpr.toHashKey( buffer );
    buffer.append(") then ");
    m_thenExpr.toHashKey( buffer );
    buffer.append(" else ");
    m_elseExpr.toHashKey( buffer );
  }

  public boolean exprEquals(Expression e, Substitution sub) {
    if (this == e) return true;
    if (!(e instanceof IfThenElseExpression)) return false;
    IfThenElseExpression  ifeExpr = (IfThenElseExpression) e;
    return (m_ifExpr.exprEquals(ifeExpr.m_ifExpr, sub) &&
            m_thenExpr.exprEquals(ifeExpr.m_thenExpr, sub) &&
            m_elseExpr.exprEquals(ifeExpr.m_elseExpr, sub));
  }

}
