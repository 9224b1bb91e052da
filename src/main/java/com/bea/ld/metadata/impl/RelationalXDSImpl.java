/*
 * Adds no behavior to XDSImpl; it marks a relational data service built from an existing function
 * collection implementation.
 */
package com.bea.ld.metadata.impl;

/**
 * A data service over relational database tables.
 */
public class RelationalXDSImpl
  extends XDSImpl
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   *
   * @param fci The {@link FunctionCollectionImpl} being specialized.
   */
  public RelationalXDSImpl(final FunctionCollectionImpl fci)
  {
    super(fci);
  }
}
