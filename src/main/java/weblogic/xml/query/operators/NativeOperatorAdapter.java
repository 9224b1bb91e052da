/*
 * Declares a single hook that hands an untyped dependencies object to an implementation.
 */
package weblogic.xml.query.operators;

public interface NativeOperatorAdapter
{
  public void setApplicationDependencies(Object deps);
}
