/*
 * Marks a function collection as a user-defined view data service, adding no state or behaviour
 * beyond what XDSImpl builds from it.
 */
package com.bea.ld.metadata.impl;

/**
 * A data service over other data services (a user-defined view).
 */
public class UserDefinedViewXDSImpl
  extends XDSImpl
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   *
   * @param fci The {@link FunctionCollectionImpl} being specialized.
   */
  public UserDefinedViewXDSImpl(final FunctionCollectionImpl fci)
  {
    super(fci);
  }
}
