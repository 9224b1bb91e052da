/*
 * Compiles a rename statement from an expression selecting the node and an expression giving the
 * new name. Each expression moves through parse, normalize and optimize fields, so normalize,
 * typeCheck, optimize and codeGen must be called in that order. normalize also wraps the new-name
 * expression in a cast to QNAME, so all later phases work on that cast. codeGen pairs the two
 * compiled iterators in a RenamePlan.
 */
package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.updates.runtime.RenamePlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;
import weblogic.xml.query.xdbc.Context;

public class RenameStatement implements UpdateStatement
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private Expression      m_parse_node;
  private Expression      m_norm_node;
  private Expression      m_opt_node;
  private Expression      m_parse_newname;
  private Expression      m_norm_newname;
  private Expression      m_opt_newname;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public RenameStatement(Expression node, Expression newname)
  {
    // No work happens here; the parsed expressions wait for normalize.
    m_parse_node = node;
    m_parse_newname = newname;
  }

  //---------------------------------------------------------------------------
  // normalize 
  //---------------------------------------------------------------------------

  public void normalize()
    throws XQueryException
  {
    m_norm_node = Normalizer.normalizeExpression( m_parse_node );
    m_norm_newname = Normalizer.normalizeExpression( m_parse_newname );
    // The cast replaces the normalized name expression and takes its context, so a name given as a
    // string expression is checked and compiled as a cast to a QName.
    m_norm_newname = new CastExpression(m_norm_newname.getContext(), m_norm_newname, XQueryType.QNAME);
  }

  //---------------------------------------------------------------------------
  // typeCheck 
  //---------------------------------------------------------------------------

  public void typeCheck( boolean optimistic )
    throws XQueryException
  {
    m_norm_node.typeCheck( false, optimistic );
    m_norm_newname.typeCheck( false, optimistic );
  }

  //---------------------------------------------------------------------------
  // optimize 
  //---------------------------------------------------------------------------

  public void optimize( Map flags )
    throws XQueryException
  {
    Optimizer optimizer =
      OptimizerFactory.getInstance().createOptimizer( flags );

    // A new optimizer built from the flags optimizes the node expression first, then the cast name
    // expression.
    m_opt_node = optimizer.optimizeExpression( m_norm_node );
    m_opt_newname = optimizer.optimizeExpression( m_norm_newname );
  }

  //---------------------------------------------------------------------------
  // codeGen 
  //---------------------------------------------------------------------------

  public UpdatePlan codeGen()
    throws XQueryException
  {
    // The node iterator comes first and the new-name iterator second in the RenamePlan.
    UpdatePlan thisPlan = new RenamePlan(
      m_opt_node.codeGen(new Context(m_opt_node.getContext())),
      m_opt_newname.codeGen(new Context(m_opt_node.getContext()))
    );

    return thisPlan;
  }
}
