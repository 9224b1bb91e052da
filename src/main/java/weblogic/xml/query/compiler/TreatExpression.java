/*
 * Wraps one child expression and reports a fixed treat-as type as its result type, whatever the
 * child's own type is. Copying, child replacement, printing, hashing and equality all work on just
 * that child and that type. Type checking checks the child first and then returns the fixed type.
 * Code generation is not supported here: codeGenImpl always throws.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A compiler expression that treats an expression as being of a specific
 * type, which specifies the result type of the expression.
 */
public final class TreatExpression extends Expression
{
  /**
   * Not final, because replaceChild and setItem can swap the wrapped expression after
   * construction.
   */
  private Expression m_expr;

  /** the type the expression is treated as */
  private final XQueryType m_treatType;

  public TreatExpression(Context ctx, Expression expr, XQueryType treatType)
  {
    super(ctx, '\r');
    // Both parts are required, so the later methods can dereference them without null checks.
    if(expr==null || treatType==null) throw new IllegalArgumentException();
    m_expr = expr;
    m_treatType=treatType;
  }

  public Expression copyImpl()
  {
    // Only the child is deep-copied; the final treat type object is shared between the original
    // and the copy.
    return new TreatExpression(m_ctx,m_expr.copy(),m_treatType);
  }

  public Expression copyImpl(Substitution substitution)
  {
    return new TreatExpression(m_ctx,m_expr.copy(substitution),m_treatType);
  }

  public void replaceChild(Expression oldExpr, Expression newExpr)
  {
    // The match is by reference identity, so an equal but distinct expression is left in place.
    if(m_expr==oldExpr) m_expr=newExpr;
  }

  public List getChildren()
  {
    List result=new ArrayList();
    result.add(m_expr);
    return result;
  }



  public XQueryType getTreatAsType() {
    return m_treatType;
  }

  public Expression getItem() {
    return m_expr;
  }

  public void setItem(Expression newItem) {
    m_expr = newItem;
  }

  public XQueryType getTreatType() {
    return m_treatType;
  }

  protected XQueryType returnTypeNoCache(boolean structural)
  {
    return m_treatType;
  }

  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
      throws XQueryException {
    // propagate
    m_expr.typeCheck(structural, optimistic);

    // done - the result is the treat type
    return returnType(structural);
  }

  public boolean returnsAncestors(TypeChecker typeChecker)
  {
    // Returns false as soon as the child rules out ancestors; otherwise the superclass decides, so
    // both must allow it for a true result.
    if(!m_expr.returnsAncestors(typeChecker)) return false;
    return super.returnsAncestors(typeChecker);
  }

  public boolean returnsDuplicates(TypeChecker typeChecker)
  {
    if(!m_expr.returnsDuplicates(typeChecker)) return false;
    return super.returnsDuplicates(typeChecker);
  }


  public boolean returnsResultsInDocOrder(TypeChecker typeChecker)
  {
    // Unlike the ancestor and duplicate checks, this returns true as soon as the child is in
    // document order, and only otherwise asks the superclass.
    if(m_expr.returnsResultsInDocOrder(typeChecker)) return true;
    return super.returnsResultsInDocOrder(typeChecker);
  }

  protected TokenIterator codeGenImpl(Context context)
  {
    // Any code generation that reaches this node fails with UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  public void accept(ExpressionVisitor visitor)
  {
    visitor.visitTreatExpression(this);
  }

  protected void toString(StringBuffer buffer, int level)
  {
    // print paranthesis and elements
    buffer.append(CompilerTools.indent(level)).append("treat(\n");
    m_expr.toString(buffer, level+1);
    buffer.append(",\n");
    buffer.append(CompilerTools.indent(level+1)).append(m_treatType.toString());
    buffer.append("\n"+CompilerTools.indent(level)+")");
  }

  public void draw(Grapher g)
  {
    // wrap nicely in node
    String name=getExprName();
    g.node(name);

    // type(potential problem overwriting other atts labeled type)
    g.attribute(name,"type",m_treatType.toString());

    // draw child
    g.edge(name,m_expr.getExprName(),"","");
    m_expr.draw(g);
  }

  public void toXQuery(PrintContext printContext, StringBuffer sb)
      throws XQueryException {

    sb.append("treat as ");
    // Prints the type's QName through the print context when the type has one; otherwise it falls
    // back to the type's name test.
    if (m_treatType.name()!=null) {
      QNameToken qName = m_treatType.name();
      sb.append(printContext.toXQuery(qName));
    } else {
      NameTest nameTest = m_treatType.nameTest();
      sb.append(nameTest.toString());
    }
    sb.append('(');
    m_expr.toXQuery(printContext, sb);
    sb.append(')');
  }

  protected void toHashKey(StringBuffer buffer)
  {
    buffer.append("Treat( ");
    m_expr.toHashKey(buffer);
    buffer.append(", ");
    buffer.append(m_treatType.toString());
    buffer.append(")");
  }

  public boolean exprEquals(Expression expr, Substitution st) {
      if(this == expr) return true;
      if(!(expr instanceof TreatExpression)) return false;
      TreatExpression lExpr = (TreatExpression) expr;
      // Both the children must match under substitution st and the treat types must be equal; the
      // identity check above returns early for the same instance.
      return (m_expr.exprEquals(lExpr.m_expr, st)) &&
          (m_treatType.equals(lExpr.m_treatType));
  }
}
