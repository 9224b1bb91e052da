/*
 * Represents a nested-loop join of two for/let variables in the compiler tree, governed by one
 * join condition and carrying parameters whose clone variables stand in for parameter expressions.
 * getChildren and replaceChild expose the sequences, condition, parameters and return to tree
 * rewrites, and replaceChild keeps parameter clones bound to the current expression. copyImpl
 * rebuilds the node under a fresh substitution. codeGenImpl compiles both sequences and the
 * condition into a PluggableJoinIterator, which codeGenParameterPassing combines with the
 * parameters.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.join.PluggableJoinIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class CPPNLJoinExpression extends JoinExpression {
  /**
   * May refer to both join variables; copyImpl copies it only after both have been mapped to their
   * copies.
   */
  private Expression m_joinCondition;
  /**
   * Each entry is a GeneralFLWGDORExpression.JoinClause.Parameter whose m_parameter is a child of
   * this node and whose m_clones take that expression as their sequence.
   */
  private List /* <Parameter> */ m_parameters;
  private int m_clusterSize;

  /** 
   * Constructor
   */
  public CPPNLJoinExpression(Context context, ForLetVariable leftVariable,
                      ForLetVariable rightVariable,
                      List parameters,
                      Expression joinCondition,
                      Expression returnExpression,
                      byte kind,
                      int clusterSize) {
    super(context, leftVariable, rightVariable, returnExpression, kind,
          (byte) 1);
    // Cluster size must be positive; the check runs only with assertions enabled, and
    // setClusterSize does not repeat it.
    assert clusterSize > 0;
    m_parameters = parameters;
    m_joinCondition = joinCondition;
    m_clusterSize = clusterSize;
  }

  /**
   * Get the list of parameters.
   */
  public List getParameters() {
    return m_parameters;
  }

  /**
   * Set the list of parameters.
   */
  public void setParameters(List parameters) {
    m_parameters = parameters;
  }

  /**
   * Get the join condition.
   */
  public Expression getJoinCondition() {
    return m_joinCondition;
  }

  /**
   * Get cluster size.
   */
  public int getClusterSize() {
    return m_clusterSize;
  }

  /**
   * Set cluster size.
   */
  public void setClusterSize(int clusterSize) {
    m_clusterSize = clusterSize;
  }

  /**
   * @see Patterns#getSecondOrderFunctions
   */
  public List getSecondOrderFunctions() {
    // Holds the right sequence and the join condition, but neither the left sequence nor the
    // return.
    List result = new ArrayList();
    result.add(m_right.getSequence());
    result.add(m_joinCondition);
    return result;
  }

  /**
   * Returns a set of free variables of this join expression.
   */
  public Set getFreeVariables() {
    // Same rule as the index join: each parameter's clone variables are dropped from everything
    // gathered so far, and the left and right variables are removed at the end because this join
    // binds them.
    Set result = new HashSet();
    result.addAll(m_left.getSequence().getFreeVariables());
    result.addAll(m_right.getSequence().getFreeVariables());
    result.addAll(m_return.getFreeVariables());
    for (Iterator i = m_parameters.iterator(); i.hasNext();) {
      GeneralFLWGDORExpression.JoinClause.Parameter p =
        (GeneralFLWGDORExpression.JoinClause.Parameter) i.next();
      Set pfvs = p.m_parameter.getFreeVariables();
      pfvs.remove(m_left);
      result.addAll(pfvs);
      result.removeAll(p.m_clones);
    }
    result.remove(m_left);
    result.remove(m_right);
    return result;
  }

  /**
   * @see Expression#copyImpl(Expression.Substitution)
   */
  protected Expression copyImpl(Substitution substitution) {
    // Extends the caller's substitution in a fresh object, so the mappings added here do not
    // change the caller's substitution.
    Substitution newSubstitution = new Substitution();
    newSubstitution.putAll(substitution);

    // The left variable is copied before any local mapping exists; the parameters are then copied
    // with it mapped, so they can refer to newLeft.
    ForLetVariable newLeft =
      (ForLetVariable)m_left.fullCopy(substitution);
    newSubstitution.putPair(m_left, newLeft);

    List newParameters = new ArrayList();
    for (Iterator i = m_parameters.iterator(); i.hasNext();) {
      GeneralFLWGDORExpression.JoinClause.Parameter param =
        (GeneralFLWGDORExpression.JoinClause.Parameter)i.next();
      GeneralFLWGDORExpression.JoinClause.Parameter newParam =
        param.copy(newSubstitution);
      newParameters.add(newParam);
    }

    // The right variable is copied after the left mapping, and both mappings are in place before
    // the condition and return are copied.
    ForLetVariable newRight =
      (ForLetVariable)m_right.fullCopy(newSubstitution);
    newSubstitution.putPair(m_right, newRight);

    Expression newJoinCondition = m_joinCondition.copy(newSubstitution);
    Expression newReturn = m_return.copy(newSubstitution);

    return new CPPNLJoinExpression(m_ctx, newLeft, newRight, newParameters,
                         newJoinCondition, newReturn, m_kind, m_clusterSize);
  }

  /**
   * Type checking is not provided for this node; calling it throws UnsupportedOperationException.
   */
  protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic) {
    throw new UnsupportedOperationException();
  }

  /**
   * Get children.
   */
  public List getChildren() {
    // Order is left sequence, right sequence, join condition, each parameter expression, then the
    // return.
    int paramCount = m_parameters.size();
    List result = new ArrayList(3 + paramCount);
    result.add(m_left.getSequence());
    result.add(m_right.getSequence());
    result.add(m_joinCondition);
    for (int i = 0; i < paramCount; i++) {
      GeneralFLWGDORExpression.JoinClause.Parameter param =
        (GeneralFLWGDORExpression.JoinClause.Parameter) m_parameters.get(i);
      result.add(param.m_parameter);
    }
    result.add(m_return);
    return result;
  }

  public void replaceChild(Expression oldExpr, Expression newExpr) {
    super.replaceChild(oldExpr, newExpr);
    // Matches use reference identity, so an equal but distinct expression is not replaced.
    if (m_joinCondition == oldExpr) {
      m_joinCondition = newExpr;
    }
    int paramCount = m_parameters.size();
    for (int paramIdx = 0; paramIdx < paramCount; paramIdx++) {
      GeneralFLWGDORExpression.JoinClause.Parameter param =
        (GeneralFLWGDORExpression.JoinClause.Parameter) m_parameters.get(paramIdx);
      if (param.m_parameter == oldExpr) {
        param.m_parameter = newExpr;
        List cloneVars = param.m_clones;
        int cloneVarCount = cloneVars.size();
        for (int cloneVarIdx = 0;  cloneVarIdx < cloneVarCount;  cloneVarIdx++) {
          ForLetVariable cloneVar =
            (ForLetVariable) cloneVars.get(cloneVarIdx);
          // Each clone variable is re-pointed at the new expression so it stays bound to what the
          // parameter now holds.
          cloneVar.setSequence(newExpr);
        }
      }
    }
  }

  /**
   * @see Expression#codeGenImpl(Context)
   */
  protected TokenIterator codeGenImpl(Context ctx) throws XQueryException {
    // Both sequences are compiled first, then the condition becomes a nested-loop
    // PluggableJoinIterator, which codeGenParameterPassing combines with the parameters.
    TokenIterator leftSeqIter = m_left.getSequence().codeGenCommonImpl(ctx);
    TokenIterator rightSeqIter = m_right.getSequence().codeGenCommonImpl(ctx);
    PluggableJoinIterator joinIter = 
      codeGenNestedLoop(ctx, null, null, m_joinCondition);
    return codeGenParameterPassing(ctx, leftSeqIter, rightSeqIter, joinIter,
                                   m_parameters);
  }

  /**
   * @see Expression#toString(StringBuffer, int)
   */
  public void toString(StringBuffer buffer, int level) {
    String kind = GeneralFLWGDORExpression.JoinClause.JoinKind.toString(m_kind);
    // Prints a header such as join(kind,nl,cpp), each variable followed by its sequence, the
    // condition under on:, the parameters in brackets, and the return under a second on: label.
    buffer.append(CompilerTools.indent(level)).append("join(").append(kind)
        .append(",nl,cpp)\n");
    buffer.append(CompilerTools.indent(level)).append(m_left).append(":\n");
    m_left.getSequence().toString(buffer, level + 1);
    buffer.append("\n");
    buffer.append(CompilerTools.indent(level)).append(m_right).append(":\n");
    m_right.getSequence().toString(buffer, level + 1);
    buffer.append("\n");
    buffer.append(CompilerTools.indent(level)).append("on:\n");
    m_joinCondition.toString(buffer, level + 1);
    buffer.append('\n');
    buffer.append(CompilerTools.indent(level))
        .append("with parameters: [\n");
    for (Iterator i = m_parameters.iterator(); i.hasNext(); ) {
      GeneralFLWGDORExpression.JoinClause.Parameter p =
        (GeneralFLWGDORExpression.JoinClause.Parameter) i.next();
      p.toString(buffer, level + 1);
      buffer.append('\n');
    }
    buffer.append(CompilerTools.indent(level)).append("]");
    buffer.append(CompilerTools.indent(level)).append("\non:\n");
    m_return.toString(buffer, level + 1);
    buffer.append("\n");
  }
}
