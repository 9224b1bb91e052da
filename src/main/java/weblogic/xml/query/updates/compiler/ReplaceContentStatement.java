/*
 * Compiles a replace-content statement from an expression selecting the target node and an
 * expression giving the new content. Both move through parse, normalize and optimize fields, so
 * the phases must run in the order normalize, typeCheck, optimize, codeGen. codeGen compiles the
 * node expression once and hands its iterator to the ReplaceContentPlan twice, directly and
 * wrapped in a Data object, along with the compiled content expression.
 */
package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.runtime.node.Data;
import weblogic.xml.query.updates.runtime.ReplaceContentPlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class ReplaceContentStatement implements UpdateStatement
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private Expression      m_parse_node;
  private Expression      m_norm_node;
  private Expression      m_opt_node;
  private Expression      m_parse_content;
  private Expression      m_norm_content;
  private Expression      m_opt_content;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public ReplaceContentStatement(Expression insert, Expression into)
  {
    // The first argument, named insert, becomes the node expression, and the second, named into,
    // becomes the content expression.
    m_parse_node = insert;
    m_parse_content = into;
  }

  //---------------------------------------------------------------------------
  // normalize 
  //---------------------------------------------------------------------------

  public void normalize()
    throws XQueryException
  {
    m_norm_node = Normalizer.normalizeExpression( m_parse_node);
    m_norm_content = Normalizer.normalizeExpression( m_parse_content );
  }

  //---------------------------------------------------------------------------
  // typeCheck 
  //---------------------------------------------------------------------------

  public void typeCheck( boolean optimistic )
    throws XQueryException
  {
    // Both normalized expressions are type checked in place; no new field is set.
    m_norm_node.typeCheck( false, optimistic );
    m_norm_content.typeCheck( false, optimistic );
  }

  //---------------------------------------------------------------------------
  // optimize 
  //---------------------------------------------------------------------------

  public void optimize( Map flags )
    throws XQueryException
  {
    Optimizer optimizer =
      OptimizerFactory.getInstance().createOptimizer( flags );

    // One optimizer handles both expressions, the node expression before the content expression.
    m_opt_node = optimizer.optimizeExpression( m_norm_node );
    m_opt_content = optimizer.optimizeExpression( m_norm_content );
  }

  //---------------------------------------------------------------------------
  // codeGen 
  //---------------------------------------------------------------------------

  public UpdatePlan codeGen()
    throws XQueryException
  {
    Context ctx = new Context(m_opt_node.getContext());
    // The variable named content holds the compiled node expression, not the new content.
    TokenIterator content = m_opt_node.codeGen(ctx);
    // the value of the new content, for attribute targets
    Data value = new Data(ctx, new TokenIterator[] { content });
    // The Data object gets the same Context and that Context's token factory, and wraps the single
    // node iterator as its only input.
    value.setTokenFactory(ctx.getTokenFactory());
    UpdatePlan thisPlan = new ReplaceContentPlan(
      content,
      value,
      m_opt_content.codeGen(new Context(m_opt_node.getContext()))
    );

    return thisPlan;
  }
}
