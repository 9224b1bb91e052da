/*
 * Supplies the resource closer to register with, and lets a thread have its own.
 */
package weblogic.xml.query.runtime.util;

public interface ResourceCloserManager
{
  public void createThreadLocalResourceCloser();

  public ResourceCloser getResourceCloser();
}
