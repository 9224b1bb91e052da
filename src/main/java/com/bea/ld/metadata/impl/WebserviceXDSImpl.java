/*
 * Marks a function collection as a web service data service, adding no state or behaviour beyond
 * what XDSImpl builds from it.
 */
package com.bea.ld.metadata.impl;

/**
 * A data service over web service operations.
 */
public class WebserviceXDSImpl
  extends XDSImpl
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   *
   * @param fci The {@link FunctionCollectionImpl} being specialized.
   */
  public WebserviceXDSImpl(final FunctionCollectionImpl fci)
  {
    super(fci);
  }
}
