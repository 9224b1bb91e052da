/*
 * Represents an index-based join of two for/let variables in the compiler tree, joined on a list
 * of left/right condition pairs and carrying parameters whose clone variables stand in for the
 * parameter expressions. getChildren and replaceChild expose the sequences, condition pairs,
 * return and parameter expressions to tree rewrites, and replaceChild keeps parameter clones bound
 * to the current expression. copyImpl rebuilds the whole node under a fresh substitution.
 * codeGenImpl compiles both sequences and the pairs into a PluggableJoinIterator, which
 * codeGenParameterPassing combines with the parameters.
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

public final class CPPIndexJoinExpression extends JoinExpression {
  /**
   * Each entry is an IndexJoinExpression.IndexJoinPair, printed by toString as left eq right;
   * getJoinEqConditions hands out this live list, so callers editing it edit this node.
   */
  private List /* <IndexJoinPair> */ m_joinEqConditions;
  /**
   * Each entry is a GeneralFLWGDORExpression.JoinClause.Parameter: its m_parameter is a child of
   * this node and its m_clones are variables whose sequence is that expression.
   */
  private List /* <JoinClause.Parameter> */ m_parameters;
  /**
   * Stored as given and passed on unchanged by copyImpl; the constructor does not check its value.
   */
  private int m_clusterSize;

  /** 
   * Constructor
   */
  public CPPIndexJoinExpression(Context context, ForLetVariable leftVariable,
                      ForLetVariable rightVariable,
                      List parameters,
                      List joinEqConditions,
                      Expression returnExpression,
                      byte kind,
                      int clusterSize) {
    super(context, leftVariable, rightVariable, returnExpression, kind,
          (byte) 3);
    m_joinEqConditions = joinEqConditions;
    m_parameters = parameters;
    m_clusterSize = clusterSize;
  }

  /**
   * Get a list of IndexJoinExpression.IndexJoinPair.
   * The list is not a copy, so modifying it will modify this expression.
   */
  public List getJoinEqConditions() {
    return m_joinEqConditions;
  }

  /**
   * Set a list of IndexJoinExpression.IndexJoinPair.
   * @param joinEqConditions of IndexJoinExpression.IndexJoinPair
   */
  public void setJoinEqConditions(List joinEqConditions) {
    m_joinEqConditions = joinEqConditions;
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

  public int getClusterSize() {
    return m_clusterSize;
  }

  public void setClusterSize(int clusterSize) {
    m_clusterSize = clusterSize;
  }

  /**
   * @see Patterns#getSecondOrderFunctions
   */
  public List getSecondOrderFunctions() {
    // Holds the right sequence and both sides of every condition pair, but neither the left
    // sequence nor the return expression.
    List result = new ArrayList();
    result.add(m_right.getSequence());
    for (Iterator joinCondIter = m_joinEqConditions.iterator();
         joinCondIter.hasNext();) {
      IndexJoinExpression.IndexJoinPair pair =
        (IndexJoinExpression.IndexJoinPair) joinCondIter.next();
      result.add(pair.m_left);
      result.add(pair.m_right);
    }
    return result;
  }

  /**
   * Returns a set of free variables of this join expression.
   */
  public Set getFreeVariables() {
    // Gathers the free variables of both sequences, the return and each parameter expression;
    // after each parameter its clone variables are removed from everything gathered so far,
    // because this join binds them. For example, a return that uses clone $c of parameter p ends
    // without $c. The join's own left and right variables are removed last.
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
    // The fresh substitution extends the caller's, so the mappings added below stay local to this
    // copy and the caller's substitution is left untouched.
    Substitution newSubstitution = new Substitution();
    newSubstitution.putAll(substitution);

    // The left variable is copied with the outer substitution only, before any of this join's own
    // mappings exist; mapping it next lets the parameters, the right variable, the conditions and
    // the return point at the copy.
    ForLetVariable newLeft =
      (ForLetVariable)m_left.fullCopy(substitution);
    newSubstitution.putPair(m_left, newLeft);

    List newParameters = new ArrayList();
    for (Iterator paramItr = m_parameters.iterator(); paramItr.hasNext();) {
      GeneralFLWGDORExpression.JoinClause.Parameter param =
        (GeneralFLWGDORExpression.JoinClause.Parameter)paramItr.next();
      GeneralFLWGDORExpression.JoinClause.Parameter newParam =
        param.copy(newSubstitution);
      newParameters.add(newParam);
    }

    // Copied after the left mapping is in place, so a right sequence that uses the left variable
    // is rewired to newLeft.
    ForLetVariable newRight =
      (ForLetVariable)m_right.fullCopy(newSubstitution);
    newSubstitution.putPair(m_right, newRight);

    List newJoinEqConditions = new ArrayList();
    for (Iterator joinCondIter = m_joinEqConditions.iterator();
         joinCondIter.hasNext();) {
      IndexJoinExpression.IndexJoinPair pair =
        (IndexJoinExpression.IndexJoinPair) joinCondIter.next();
      // Both sides are copied into a new IndexJoinPair, so the copy does not share pair objects
      // with this node.
      Expression newLeftCond = pair.m_left.copy(newSubstitution);
      Expression newRightCond = pair.m_right.copy(newSubstitution);
      IndexJoinExpression.IndexJoinPair newPair =
        new IndexJoinExpression.IndexJoinPair(newLeftCond, newRightCond);
      newJoinEqConditions.add(newPair);
    }

    Expression newReturn = m_return.copy(newSubstitution);

    return new CPPIndexJoinExpression(m_ctx, newLeft, newRight, newParameters,
                            newJoinEqConditions, newReturn, m_kind,
                            m_clusterSize);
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
    // Order is left sequence, right sequence, each pair's left then right side, the return, then
    // each parameter expression; the nested-loop join lists its parameters before the return
    // instead.
    List result = new ArrayList();
    result.add(m_left.getSequence());
    result.add(m_right.getSequence());
    for (Iterator joinCondIter = m_joinEqConditions.iterator();
         joinCondIter.hasNext();) {
      IndexJoinExpression.IndexJoinPair pair =
        (IndexJoinExpression.IndexJoinPair) joinCondIter.next();
      result.add(pair.m_left);
      result.add(pair.m_right);
    }
    result.add(m_return);
    int paramCount = m_parameters.size();
    for (int i = 0; i < paramCount; i++) {
      GeneralFLWGDORExpression.JoinClause.Parameter param =
        (GeneralFLWGDORExpression.JoinClause.Parameter) m_parameters.get(i);
      result.add(param.m_parameter);
    }
    return result;
  }

  public void replaceChild(Expression oldExpr, Expression newExpr) {
    // After the superclass replacement, matches are found by reference identity, so an equal but
    // distinct expression is left alone; one call can replace both sides of a pair.
    super.replaceChild(oldExpr, newExpr);
    int joinCondCount = m_joinEqConditions.size();
    for (int joinCondIdx = 0; joinCondIdx < joinCondCount; joinCondIdx++) {
      IndexJoinExpression.IndexJoinPair pair =
        (IndexJoinExpression.IndexJoinPair) m_joinEqConditions.get(joinCondIdx);
      if (pair.m_left == oldExpr) {
        pair.m_left = newExpr;
      }
      if (pair.m_right == oldExpr) {
        pair.m_right = newExpr;
      }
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
          // Each clone variable of the parameter is re-pointed at the new expression, keeping it
          // bound to what the parameter now holds.
          cloneVar.setSequence(newExpr);
        }
      }
    }
  }

  /**
   * @see Expression#codeGenImpl(Context)
   */
  protected TokenIterator codeGenImpl(Context ctx) throws XQueryException {
    // Both sequences are compiled before the join iterator is built from the condition pairs;
    // codeGenParameterPassing then combines these three with the parameter list.
    TokenIterator leftSeqIter = m_left.getSequence().codeGenCommonImpl(ctx);
    TokenIterator rightSeqIter = m_right.getSequence().codeGenCommonImpl(ctx);
    PluggableJoinIterator joinIter = codeGenIndex(
        ctx, null, null, m_joinEqConditions);
    return codeGenParameterPassing(ctx, leftSeqIter, rightSeqIter, joinIter,
                                   m_parameters);
  }

  /**
   * @see Expression#toString(StringBuffer, int)
   */
  public void toString(StringBuffer buffer, int level) {
    String kind = GeneralFLWGDORExpression.JoinClause.JoinKind.toString(m_kind);
    // Prints a header such as join(kind,index,cpp), each variable with its sequence in
    // parentheses, the pairs as left eq right separated by commas, the parameters in brackets, and
    // then the return.
    buffer.append(CompilerTools.indent(level)).append("join(").append(kind).
        append(",index,cpp)\n");
    buffer.append(CompilerTools.indent(level)).append(m_left).append(": (\n");
    m_left.getSequence().toString(buffer, level + 1);
    buffer.append(")\n");
    buffer.append(CompilerTools.indent(level)).append(m_right).append(": (\n");
    m_right.getSequence().toString(buffer, level + 1);
    buffer.append(")\n");
    buffer.append(CompilerTools.indent(level)).append("on:\n");
    for (Iterator i = m_joinEqConditions.iterator(); i.hasNext(); ) {
      IndexJoinExpression.IndexJoinPair joinPair =
        (IndexJoinExpression.IndexJoinPair) i.next();
      joinPair.m_left.toString(buffer, level + 1);
      buffer.append('\n');
      buffer.append(CompilerTools.indent(level)).append("eq\n");
      joinPair.m_right.toString(buffer, level + 1);
      buffer.append('\n');
      if (i.hasNext()) {
        buffer.append(CompilerTools.indent(level)).append(",\n");
      }
    }
    buffer.append(CompilerTools.indent(level))
        .append("with parameters: [\n");
    for (Iterator i = m_parameters.iterator(); i.hasNext(); ) {
      GeneralFLWGDORExpression.JoinClause.Parameter p =
        (GeneralFLWGDORExpression.JoinClause.Parameter) i.next();
      p.toString(buffer, level + 1);
      buffer.append('\n');
    }
    buffer.append(CompilerTools.indent(level)).append("]\n");
    buffer.append(CompilerTools.indent(level)).append("return:\n");
    m_return.toString(buffer, level + 1);
    buffer.append("\n");
  }
}
