package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.ContentKindType;
import com.bea.xbean.values.JavaStringEnumerationHolderEx;
import com.bea.xml.SchemaType;

/**
 * An XML ContentKindType.
 *
 * This is an atomic type holding a string enumeration value.
 */
public class ContentKindTypeImpl extends JavaStringEnumerationHolderEx
  implements ContentKindType
{
  
  /**
   * Always passes false; a subclass picks the flag through the protected constructor.
   */
  public ContentKindTypeImpl(SchemaType sType)
  {
    super(sType, false);
  }
  
  /**
   * Passes the caller's flag to the holder unchanged.
   */
  protected ContentKindTypeImpl(SchemaType sType, boolean b)
  {
    super(sType, b);
  }
}
