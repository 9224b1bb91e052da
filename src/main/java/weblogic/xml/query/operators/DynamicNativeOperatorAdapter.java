package weblogic.xml.query.operators;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * A native operator adapter whose operator factories are made from the
 * annotations of the functions registered with it (one primary factory
 * per data source).
 */
public interface DynamicNativeOperatorAdapter extends NativeOperatorAdapter
{
  /**
   * Registers the annotation of a function of a data source.
   */
  public void registerPrimaryNativeOperatorFactory(OperatorAnnotation annotation);

  /**
   * Returns the primary native operator factory of the named data source,
   * or null when none is registered.
   */
  public Object getPrimaryNativeOperatorFactory(String factoryName)
    throws XQueryException;
}
