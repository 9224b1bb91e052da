package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.ContainerKindType;
import com.bea.xbean.values.JavaStringEnumerationHolderEx;
import com.bea.xml.SchemaType;

/**
 * An XML ContainerKindType.
 *
 * This is an atomic type holding a string enumeration value.
 */
public class ContainerKindTypeImpl extends JavaStringEnumerationHolderEx
  implements ContainerKindType
{
  
  /**
   * Always passes false; a subclass picks the flag through the protected constructor.
   */
  public ContainerKindTypeImpl(SchemaType sType)
  {
    super(sType, false);
  }
  
  /**
   * Passes the caller's flag to the holder unchanged.
   */
  protected ContainerKindTypeImpl(SchemaType sType, boolean b)
  {
    super(sType, b);
  }
}
