/*
 * Holds a string-enumeration XML value of a caller-supplied schema type. The public constructor
 * passes false to the superclass, while the protected one lets subclasses choose.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditLevelType;
import com.bea.xbean.values.JavaStringEnumerationHolderEx;
import com.bea.xml.SchemaType;

public class AuditLevelTypeImpl extends JavaStringEnumerationHolderEx implements AuditLevelType {
   public AuditLevelTypeImpl(SchemaType sType) {
      super(sType, false);
   }

   protected AuditLevelTypeImpl(SchemaType sType, boolean b) {
      super(sType, b);
   }
}
