package weblogic.xml.query.updates.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.updates.actions.UpdateAction;

/**
 * <p>Description: This object describes an update plan.</p>
 */

public abstract class UpdatePlan
{
  boolean m_open;

  public UpdatePlan()
  {
  }

  public boolean isOpen()
  {
    return m_open;
  }

  /**
   * Works in two phases. read collects every action, then apply runs them in order, so all targets
   * are found before any change is made.
   */
  public final void execute()
    throws XQueryException
  {
    m_open = true;

    List actions = new ArrayList();

    read(actions);

    apply(actions);

    m_open = false;
  }

  protected abstract void read(List actions)
    throws XQueryException;

  private final void apply(List actions)
    throws XQueryException
  {
    Iterator it = actions.iterator();
    Exception failure = null;
    
    while(it.hasNext()) {
      UpdateAction action = (UpdateAction)it.next();
      // A failing action is printed to stderr and skipped. Later actions still run, and execute
      // then throws the first failure.
      try {
        action.apply();
      }
      catch (Exception e) {
        System.err.println("UpdatePlan.apply - something wrong: "+e.getMessage());
        e.printStackTrace();
        if (failure == null)
          failure = e;
      }
    }
    // apply throws only XQueryException, so any other failure is unchecked.
    if (failure instanceof XQueryException)
      throw (XQueryException)failure;
    if (failure != null)
      throw (RuntimeException)failure;
  }
}
