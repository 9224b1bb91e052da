/*
 * Models a distinct-by step in the compiler's expression tree. It holds a bound variable, whose
 * sequence is the input, and a list of key expressions. Its children are that sequence followed by
 * the keys, and its result type is the input sequence's type. Copying duplicates the variable
 * first and records it in the substitution before copying the keys. Code generation builds one
 * iterator for the sequence and one per key, then passes them with the variable's runtime
 * variables to a DistinctByIterator. Hashing, structural equality, drawing and XQuery printing all
 * throw UnsupportedOperationException.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.sort.DistinctByIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DistinctByExpression extends  SecondOrderExpression {
  /**
   * Bound variable. Its sequence is the input being deduplicated, and its runtime variables are
   * handed to the DistinctByIterator.
   */
  private ForLetVariable m_variable;
  /**
   * Raw list of Expression keys, cast on each use. replaceChild changes it in place, so a list
   * passed to the constructor or setter stays shared with the caller.
   */
  private List               m_distinctbyExpressions;

  public DistinctByExpression(Context ctx, ForLetVariable variable,
                              List distinctbyExpressions) {
    super(ctx, DISTINCTBY);
    m_variable = variable;
    m_distinctbyExpressions = distinctbyExpressions;
  }

  public ForLetVariable getVariable() {
    return m_variable;
  }

  public List getDistinctbyExpressions() {
    return m_distinctbyExpressions;
  }

  public void setDistinctbyExpressions(List distinctbyExpressions) {
    m_distinctbyExpressions = distinctbyExpressions;
  }

  /**
   * Returns a fresh list so that a caller can change it without touching m_distinctbyExpressions.
   */
  public List getSecondOrderFunctions() {
    List result = new ArrayList();
    result.addAll(m_distinctbyExpressions);
    return result;
  }

  public List getSecondOrderVariables() {
    List result = new ArrayList();
    result.add(m_variable);
    return result;
  }

  /**
   * The variable is copied and registered in the substitution before any key is copied, so a key's
   * copy can map references to m_variable onto newVariable.
   */
  public Expression copyImpl(Substitution substitution) {
    ForLetVariable newVariable =
      (ForLetVariable) m_variable.fullCopy(substitution);

    substitution.putPair(m_variable, newVariable);

    List newDistinctbyExprs = new ArrayList();
    Iterator dByExprIter = m_distinctbyExpressions.iterator();
    while (dByExprIter.hasNext()) {
      newDistinctbyExprs.add(((Expression) dByExprIter.next())
                             .copy(substitution));
    }

    return new DistinctByExpression(m_ctx, newVariable, newDistinctbyExprs);

  }

  /**
   * Matches by identity, with no early return. An expression that is both the input sequence and
   * one or more keys is replaced in every place it appears.
   */
  public void replaceChild(Expression oldExpr, Expression newExpr) {
    if (m_variable.getSequence() == oldExpr) {
      m_variable.setSequence(newExpr);
    }

    int numDByExprs = m_distinctbyExpressions.size();
    for (int i = 0; i < numDByExprs; i++) {
      if (m_distinctbyExpressions.get(i) == oldExpr) {
        m_distinctbyExpressions.set(i, newExpr);
      }
    }
  }

  /**
   * The order is the input sequence first, then the keys in list order. With two keys the result
   * is [sequence, key0, key1].
   */
  public List getChildren() {
    List result = new ArrayList();
    result.add(m_variable.getSequence());
    result.addAll(m_distinctbyExpressions);
    return result;
  }




  protected XQueryType returnTypeNoCache(boolean structural) {
    return m_variable.getSequence().returnType(structural);
  }


  /**
   * Only the key expressions are type-checked here. The result then comes from returnType, which
   * uses the cached input-sequence type when one is present for this structural flag.
   */
  protected XQueryType typeCheckNoCache(boolean structural,
                                        boolean optimistic)
    throws XQueryException {

    Iterator i = m_distinctbyExpressions.iterator();
    while (i.hasNext()) {
      ((Expression) i.next()).typeCheck(structural, optimistic);
    }
    return returnType(structural);
  }



  protected TokenIterator codeGenImpl(Context context)
    throws XQueryException {
    // Subtrees use codeGenCommonImpl rather than codeGen, because codeGen would create and reset
    // every runtime variable again around each subtree.
    TokenIterator sequence = m_variable.getSequence().codeGenCommonImpl(context);
    int dBySize = m_distinctbyExpressions.size();
    TokenIterator[] dByIters = new TokenIterator[dBySize];
    XQueryType[] dByTypes = new XQueryType[dBySize];
    for (int i = 0; i < dBySize; i++) {
      Expression dByExpr = (Expression) m_distinctbyExpressions.get(i);
      dByIters[i] = dByExpr.codeGenCommonImpl(context);
      // No key type is computed; each element of dByTypes is passed on as null.
      dByTypes[i] = null;
    }
    RTVariable[] rtClones = m_variable.getRTVariables();
    DistinctByIterator result = new DistinctByIterator(context, sequence,
                                                       rtClones, dByIters,
                                                       dByTypes);

    result.setSourceLocation(getSourceLocation());
    // Gives the runtime iterator a generated name built from the "DistinctBy" prefix.
    result.setName(CompilerTools.newName(context, "DistinctBy"));

    return result;
  }

  public void accept(ExpressionVisitor visitor) {
    visitor.visitDistinctByExpression(this);
  }

  /**
   * Prints the variable and "in", then the sequence one level deeper, then "by [", the
   * comma-separated keys one level deeper, and a closing "]" at this level.
   */
  protected void toString(StringBuffer buffer, int level) {
    buffer.append(CompilerTools.indent(level));
    buffer.append("distinct ").append(m_variable.toString())
      .append(" in\n");
    m_variable.getSequence().toString(buffer, level+1);
    buffer.append(CompilerTools.indent(level)).append("by [\n");
    Iterator dByExprIter = m_distinctbyExpressions.iterator();
    boolean first = true;
    while (dByExprIter.hasNext()) {
      if (!first) {
        buffer.append(", ");
      }
      first = false;
      ((Expression)dByExprIter.next()).toString(buffer,level+1);
    }
    buffer.append("\n").append(CompilerTools.indent(level)).append("]");
  }

  public void draw(Grapher g) {
    throw new UnsupportedOperationException();
  }
  public void toXQuery(PrintContext printContext, StringBuffer sb) {
    throw new UnsupportedOperationException();
  }

  protected void toHashKey(StringBuffer buffer) {
    throw new UnsupportedOperationException();
  }
  public boolean exprEquals(Expression expr, Substitution st)
  {
    throw new UnsupportedOperationException();
  }
}
