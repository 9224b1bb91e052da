package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Evaluated as a nested loop, so the join condition may be any boolean expression; no equality key
 * is extracted from it.
 */
public class NLJoinExpression extends JoinExpression {

  // Published Interface

  /**
   * Construct a general join expression.
   *
   * The join condition is in an arbitrary form, and will be
   * evaluated with the loop nesting, so for each right, for each left,
   * test join condition.
   *
   * Note: We don't need an equivalence test, so we don't need to know
   *       whether we're join on atomized equality; we just need a boolean
   *
   * The 'left' variable corresponds to the variables that precede
   * this operator and the 'right' corresponds to the variable bound
   * by this operator.
   */
  public NLJoinExpression(Context ctx,
			  ForLetVariable left,
			  ForLetVariable right,
			  Expression joinCondition,
			  Expression ret,
			  byte kind) {
    super(ctx, left, right, ret, kind, (byte) 0);
    m_joinCondition = joinCondition;
  }

  /**
   * Returns the join condition.
   */
  public Expression getJoinCondition() {
    return m_joinCondition;
  }

  //----------- Public methods for the Expression hierarchy -----------------

  /**
   * Returns a list of Expressions that represent, in order, subsequent
   * iterations of the correlated expression.
   */
  public List getSecondOrderFunctions() {
    List result = new ArrayList();
    result.add(m_right.getSequence());
    result.add(m_joinCondition);
    return result;
  }

  // Create two new left and right variables
  protected Expression copyImpl(Substitution sub) {
    // The new variable pairs go into this substitution rather than into sub; it starts with every
    // pair sub holds.
    Substitution substitution = new Substitution();
    substitution.putAll(sub);

    // First copy the original variables into new ones. This patches up
    // the inner substitution.
    ForLetVariable l2 = (ForLetVariable) m_left.fullCopy(sub);
    // Both pairs must be registered before the join condition and return are copied, so their
    // references to the old variables resolve to l2 and r2.
    substitution.putPair(m_left, l2);
    ForLetVariable r2 = (ForLetVariable) m_right.fullCopy(sub);
    substitution.putPair(m_right, r2);

    // Copy the join condition and modify the binding substitutions to the
    // new left and right variables.
    Expression j2 = m_joinCondition.copy(substitution);

    Expression r = m_return.copy(substitution);
    return new NLJoinExpression(m_ctx, l2, r2, j2, r, m_kind);
  }

  // typeCheckNoCache is not supported for a join clause
  protected XQueryType typeCheckNoCache(boolean ord, boolean dupSafe) {
    throw new UnsupportedOperationException();
  }

  /**
   * Order is left sequence, right sequence, join condition, then return.
   */
  public List getChildren() {
    List result = new ArrayList();
    result.add(m_left.getSequence());
    result.add(m_right.getSequence());
    result.add(m_joinCondition);
    result.add(m_return);
    return result;
  }

  /**
   * Other children are left to the superclass. The join condition is matched by identity, so an
   * equal but distinct expression is not replaced.
   */
  public void replaceChild(Expression e, Expression n) {
    super.replaceChild(e, n);
    if (m_joinCondition == e) {
      m_joinCondition = n;
    }
  }

  protected TokenIterator codeGenImpl(Context ctx) throws XQueryException {

    // evaluate the join clause with a loop nesting
    TokenIterator leftSeqIter = m_left.getSequence().codeGenCommonImpl(ctx);
    // The left sequence is generated before the right one; codeGenNestedLoop then tests
    // m_joinCondition for each pairing.
    TokenIterator rightSeqIter = m_right.getSequence().codeGenCommonImpl(ctx);
    TokenIterator result = codeGenNestedLoop(ctx, leftSeqIter, rightSeqIter,
					    m_joinCondition);
    return result;
  }

  public void toString(StringBuffer buf, int indent) {
    String kindStr = GeneralFLWGDORExpression.JoinClause.JoinKind.toString(m_kind);
    // Output is a "join(<kind>,nl)" header, the left and right variables each followed by their
    // indented sequence, then the "on:" and "return:" sections.
    buf.append(CompilerTools.indent(indent)).append("join(" + kindStr + ",nl)\n");
    buf.append(CompilerTools.indent(indent)).append(m_left).append(":\n");
    m_left.getSequence().toString(buf, indent+1);
    buf.append("\n");
    buf.append(CompilerTools.indent(indent)).append(m_right).append(":\n");
    m_right.getSequence().toString(buf, indent+1);
    buf.append("\n");
    buf.append(CompilerTools.indent(indent)).append("on:\n");
    m_joinCondition.toString(buf, indent+1);
    buf.append('\n');
    buf.append(CompilerTools.indent(indent)).append("return:\n");
    m_return.toString(buf, indent+1);
    buf.append('\n');
  }

  //----- Private state ------------

  // Retained state

  // The join condition.  Should evaluate to a Boolean.
  private Expression m_joinCondition;
}
