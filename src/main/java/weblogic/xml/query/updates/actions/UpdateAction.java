package weblogic.xml.query.updates.actions;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * One change to a data source, collected by an update plan while its
 * input is read and applied afterwards.
 */
public abstract class UpdateAction
{
  /**
   * Carries out the change.
   */
  public abstract void apply()
    throws XQueryException;
}
