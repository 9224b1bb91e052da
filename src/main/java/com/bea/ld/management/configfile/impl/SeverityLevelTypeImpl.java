/*
 * Holds one value of a string-enumeration schema type by passing the type to its enumeration
 * holder base class, adding no members of its own.
 */
package com.bea.ld.management.configfile.impl;

/**
 * An XML SeverityLevelType(@http://www.bea.com/ld/management/configfile).
 */
public class SeverityLevelTypeImpl extends com.bea.xbean.values.JavaStringEnumerationHolderEx implements com.bea.ld.management.configfile.SeverityLevelType
{
    
    public SeverityLevelTypeImpl(com.bea.xml.SchemaType sType)
    {
        // The public constructor fixes the second base argument to false; only the protected one
        // lets a caller choose it.
        super(sType, false);
    }
    
    protected SeverityLevelTypeImpl(com.bea.xml.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
