/*
 * Compiles a delete statement whose single expression selects the nodes to delete. The expression
 * is kept in three package-private fields, one per stage. normalize fills m_norm_delete from the
 * parsed form, typeCheck checks it, optimize fills m_opt_delete, and codeGen wraps the optimized
 * expression's iterator in a DeletePlan. The phases must run in that order, since each reads the
 * field the previous one set.
 */
package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.updates.runtime.DeletePlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.xdbc.Context;

public class DeleteStatement implements UpdateStatement
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  Expression m_parse_delete;
  Expression m_norm_delete;
  Expression m_opt_delete;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public DeleteStatement(Expression expression)
  {
    m_parse_delete = expression;
  }

  //---------------------------------------------------------------------------
  // normalize 
  //---------------------------------------------------------------------------

  public void normalize()
    throws XQueryException
  {
    m_norm_delete = Normalizer.normalizeExpression( m_parse_delete);
  }

  //---------------------------------------------------------------------------
  // typeCheck 
  //---------------------------------------------------------------------------

  public void typeCheck( boolean optimistic )
    throws XQueryException
  {
    // The normalized expression is checked in place; typeCheck sets no new field.
    m_norm_delete.typeCheck( false, optimistic );
  }

  //---------------------------------------------------------------------------
  // optimize 
  //---------------------------------------------------------------------------

  public void optimize( Map flags )
    throws XQueryException
  {
    // An optimizer is built from the flags on every call, so a repeated call starts again from
    // m_norm_delete and overwrites m_opt_delete.
    Optimizer optimizer =
      OptimizerFactory.getInstance().createOptimizer( flags );

    m_opt_delete = optimizer.optimizeExpression( m_norm_delete );
  }

  //---------------------------------------------------------------------------
  // codeGen 
  //---------------------------------------------------------------------------

  public UpdatePlan codeGen()
    throws XQueryException
  {
    // Code generation uses a new Context built from the optimized expression's own context.
    UpdatePlan thisPlan =
       new DeletePlan(
         m_opt_delete.codeGen(new Context(m_opt_delete.getContext()))
       );
    return thisPlan;
  }
}
