/*
 * Compiles an if-then-else update. The condition expression moves through three fields (parsed,
 * normalized, optimized), and each phase reads the previous phase's result. So normalize,
 * typeCheck, optimize and codeGen must run in that order, or a null field is dereferenced. Each
 * phase handles the condition first, then the then branch, then the else branch.
 */
package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.updates.runtime.ConditionalPlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.xdbc.Context;

public class ConditionalUpdateStatement implements UpdateStatement
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private Expression m_parse_if;
  private Expression m_norm_if;
  private Expression m_opt_if;

  private UpdateStatement m_thenStatement;
  private UpdateStatement m_elseStatement;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public ConditionalUpdateStatement(Expression ifExpr, UpdateStatement thenStat, UpdateStatement elseStat)
  {
    // Both branches are required, because every phase calls them without a null check.
    m_parse_if = ifExpr;
    m_thenStatement = thenStat;
    m_elseStatement = elseStat;
  }

  //---------------------------------------------------------------------------
  // normalize 
  //---------------------------------------------------------------------------

  public void normalize()
    throws XQueryException
  {
    m_norm_if = Normalizer.normalizeExpression( m_parse_if);
    m_thenStatement.normalize();
    m_elseStatement.normalize();
  }

  //---------------------------------------------------------------------------
  // typeCheck 
  //---------------------------------------------------------------------------

  public void typeCheck( boolean optimistic )
    throws XQueryException
  {
    // The condition is checked in its normalized form, since m_opt_if is set only later by
    // optimize.
    m_norm_if.typeCheck( false, optimistic );
    m_thenStatement.typeCheck(optimistic);
    m_elseStatement.typeCheck(optimistic);
  }

  //---------------------------------------------------------------------------
  // optimize 
  //---------------------------------------------------------------------------

  public void optimize( Map flags )
    throws XQueryException
  {
    // A new optimizer is created from the flags on each call, and the same flags map is passed to
    // both branches.
    Optimizer optimizer =
      OptimizerFactory.getInstance().createOptimizer( flags );

    m_opt_if = optimizer.optimizeExpression( m_norm_if );
    m_thenStatement.optimize(flags);
    m_elseStatement.optimize(flags);
  }

  //---------------------------------------------------------------------------
  // codeGen 
  //---------------------------------------------------------------------------

  public UpdatePlan codeGen()
    throws XQueryException
  {
    // The condition's code is generated in a fresh Context built from the optimized condition's
    // own context. Both branch plans are generated here at compile time, whichever way the
    // condition later evaluates.
    UpdatePlan thisPlan = new ConditionalPlan( 
      m_opt_if.codeGen(new Context(m_opt_if.getContext())),
      m_thenStatement.codeGen(), m_elseStatement.codeGen()
    ); 

    return thisPlan;
  }
}
