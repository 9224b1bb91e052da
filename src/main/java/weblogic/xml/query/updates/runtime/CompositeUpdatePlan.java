/*
 * Groups update plans: read passes one shared action list to each subplan in list order, so all
 * their actions are collected before any is applied.
 */
package weblogic.xml.query.updates.runtime;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;

public class CompositeUpdatePlan extends UpdatePlan
{
  
  private List m_subplans;
  
  public CompositeUpdatePlan(List subplans)
  {
    m_subplans = subplans;
  }
  
  protected void read(List actions) throws XQueryException
  {
    Iterator iterator = m_subplans.iterator();
    while (iterator.hasNext())
    {
      ((UpdatePlan)  iterator.next()).read(actions);
    }
    
  }
  
}
