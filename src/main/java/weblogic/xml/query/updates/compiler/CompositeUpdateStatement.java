/*
 * Compiles a sequence of update statements as one. Each compile phase (normalize, typeCheck,
 * optimize, codeGen) is forwarded to every child in list order. codeGen gathers the children's
 * plans, in the same order, into a CompositeUpdatePlan. An exception from any child stops the
 * loop, and the later children go unprocessed in that phase.
 */
package weblogic.xml.query.updates.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.updates.runtime.CompositeUpdatePlan;
import weblogic.xml.query.updates.runtime.UpdatePlan;

public class CompositeUpdateStatement implements UpdateStatement
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private List    m_updateStatements;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public CompositeUpdateStatement(List stats)
  {
    // The list is kept by reference. Every element must be an UpdateStatement, or the casts in
    // each phase throw ClassCastException.
    m_updateStatements = stats;
  }

  //---------------------------------------------------------------------------
  // normalize 
  //---------------------------------------------------------------------------

  public void normalize()
    throws XQueryException
  {
    Iterator iterator = m_updateStatements.iterator();
    while(iterator.hasNext())
    {
      UpdateStatement stat = (UpdateStatement)iterator.next();
      stat.normalize();
    }
  }

  //---------------------------------------------------------------------------
  // typeCheck 
  //---------------------------------------------------------------------------

  public void typeCheck( boolean optimistic )
    throws XQueryException
  {
    // The optimistic flag is passed unchanged to each child.
    Iterator iterator = m_updateStatements.iterator();
    while(iterator.hasNext())
    {
      UpdateStatement stat = (UpdateStatement)iterator.next();
      stat.typeCheck(optimistic);
    }
  }

  //---------------------------------------------------------------------------
  // optimize 
  //---------------------------------------------------------------------------

  public void optimize( Map flags )
    throws XQueryException
  {
    Iterator iterator = m_updateStatements.iterator();
    while(iterator.hasNext())
    {
      UpdateStatement stat = (UpdateStatement)iterator.next();
      stat.optimize(flags);
    }
  }

  //---------------------------------------------------------------------------
  // codeGen 
  //---------------------------------------------------------------------------

  public UpdatePlan codeGen()
    throws XQueryException
  {
    // Plans are collected in statement order, so the composite receives them in that order; an
    // empty list yields a composite with no plans.
    List plans = new ArrayList();
    Iterator iterator = m_updateStatements.iterator();
    while(iterator.hasNext())
    {
      UpdateStatement stat = (UpdateStatement)iterator.next();
      UpdatePlan plan = stat.codeGen();
      plans.add(plan);
    }
    UpdatePlan thisPlan = new CompositeUpdatePlan(plans);

    return thisPlan;
  }
}
