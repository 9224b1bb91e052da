/*
 * Compiles an insert statement from two expressions, the content to insert and the target node,
 * plus a position character. Each expression passes through parse, normalize and optimize stages
 * held in separate fields, so normalize, typeCheck, optimize and codeGen must run in that order.
 * codeGen hands both compiled iterators and the position to an InsertPlan. InsertAction accepts
 * the same four position constants.
 */
package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.updates.runtime.InsertPlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.xdbc.Context;

public class InsertStatement implements UpdateStatement
{
  //---------------------------------------------------------------------------
  // Flags 
  //---------------------------------------------------------------------------

  public static final char INTO_FIRST = '0';
  public static final char INTO_LAST = '1';
  public static final char BEFORE = '2';
  public static final char AFTER = '3';

  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private Expression      m_parse_insert;
  private Expression      m_norm_insert;
  private Expression      m_opt_insert;
  private Expression      m_parse_into;
  private Expression      m_norm_into;
  private Expression      m_opt_into;
  /**
   * Fixed by the constructor and passed unchanged to InsertPlan.
   */
  private char            m_where;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public InsertStatement(Expression insert, Expression into, char where)
    throws XQueryException
  {
    m_parse_insert = insert;
    m_parse_into = into;
    m_where = where;
    // Any other character, for example '4', throws the unchecked IllegalStateException, not the
    // declared XQueryException.
    if (where!= InsertStatement.INTO_FIRST &&
        where!= InsertStatement.INTO_LAST &&
        where!= InsertStatement.BEFORE &&
        where!= InsertStatement.AFTER)
      throw new IllegalStateException();
  }

  //---------------------------------------------------------------------------
  // normalize 
  //---------------------------------------------------------------------------

  public void normalize()
    throws XQueryException
  {
    // The content expression is normalized before the target expression, so an exception from the
    // first leaves m_norm_into unset.
    m_norm_insert = Normalizer.normalizeExpression( m_parse_insert);
    m_norm_into = Normalizer.normalizeExpression( m_parse_into );
  }

  //---------------------------------------------------------------------------
  // typeCheck 
  //---------------------------------------------------------------------------

  public void typeCheck( boolean optimistic )
    throws XQueryException
  {

    // Both normalized expressions are checked with the same optimistic setting.
    m_norm_insert.typeCheck( false, optimistic );
    m_norm_into.typeCheck( false, optimistic );
  }

  //---------------------------------------------------------------------------
  // optimize 
  //---------------------------------------------------------------------------

  public void optimize( Map flags )
    throws XQueryException
  {
    Optimizer optimizer =
      OptimizerFactory.getInstance().createOptimizer( flags );

    // One optimizer, built from the flags, optimizes both expressions, content first.
    m_opt_insert = optimizer.optimizeExpression( m_norm_insert );
    m_opt_into = optimizer.optimizeExpression( m_norm_into );
  }

  //---------------------------------------------------------------------------
  // codeGen 
  //---------------------------------------------------------------------------

  public UpdatePlan codeGen()
    throws XQueryException
  {
    // Each plan takes a new Context built on its own expression's context.
    UpdatePlan thisPlan =
       new InsertPlan(
         m_opt_insert.codeGen(new Context(m_opt_insert.getContext())),
         m_opt_into.codeGen(new Context(m_opt_into.getContext())),
         m_where   
       );

    return thisPlan;
  }
}
