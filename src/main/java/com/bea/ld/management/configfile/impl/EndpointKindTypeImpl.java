/*
 * Holds a value of a string enumeration type, which is the interface the endpoint's kind attribute
 * is cast to. The public constructor passes false as the superclass flag, and the protected one
 * lets a subclass choose it.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.EndpointKindType;
import com.bea.xbean.values.JavaStringEnumerationHolderEx;
import com.bea.xml.SchemaType;

/**
 * An XML endpointKindType(@http://www.bea.com/ld/management/configfile).
 *
 * This is a string enumeration type.
 */
public class EndpointKindTypeImpl extends JavaStringEnumerationHolderEx implements EndpointKindType
{
    
    public EndpointKindTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected EndpointKindTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
