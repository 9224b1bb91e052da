/*
 * Compiles a replace-node update in four stages, each in its own fields. normalize turns the
 * parsed expressions into normalized ones, and typeCheck checks those. optimize produces optimized
 * copies, and codeGen builds a ReplaceNodePlan from them. Each stage reads only fields the
 * previous stage wrote, so the calls must come in that order; calling codeGen before optimize
 * finds null fields.
 */
package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.updates.runtime.ReplaceNodePlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.xdbc.Context;

public class ReplaceNodeStatement implements UpdateStatement
{
  private Expression m_parse_oldnode;
  private Expression m_norm_oldnode;
  private Expression m_opt_oldnode;

  private Expression m_parse_newnode;
  private Expression m_norm_newnode;
  private Expression m_opt_newnode;

  /**
   * The first argument is kept as the old-node expression, the second as the new-node expression.
   */
  public ReplaceNodeStatement(Expression insert,
                              Expression into)
  {
    m_parse_oldnode = insert;
    m_parse_newnode = into;
  }

  public void normalize() throws XQueryException
  {
    m_norm_oldnode = Normalizer.normalizeExpression(m_parse_oldnode);
    m_norm_newnode = Normalizer.normalizeExpression(m_parse_newnode);
  }

  public void typeCheck(boolean optimistic) throws XQueryException
  {
    m_norm_oldnode.typeCheck(false,optimistic);
    m_norm_newnode.typeCheck(false,optimistic);
  }

  public void optimize(Map flags)
    throws XQueryException
  {
    Optimizer optimizer =
      OptimizerFactory.getInstance().createOptimizer(flags);

    m_opt_oldnode = optimizer.optimizeExpression(m_norm_oldnode);
    m_opt_newnode = optimizer.optimizeExpression(m_norm_newnode);

  }

  /**
   * Both generated iterators get a Context built from the old-node expression's context, and the
   * first one goes to ReplaceNodePlan's first parameter.
   */
  public UpdatePlan codeGen()
    throws XQueryException
  {
    return
      new ReplaceNodePlan(m_opt_oldnode.codeGen(
      new Context(m_opt_oldnode.getContext())),
      m_opt_newnode.codeGen(
      new Context(m_opt_oldnode.getContext())));
  }
}
