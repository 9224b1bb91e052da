/*
 * Holds a kindType value as one string from the schema's enumeration, using the enumeration
 * holder; both constructors pass the schema type and flag to it unchanged.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.KindType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML kindType(@urn:index.ld.bea.com).
 *
 * This is an atomic type that is a restriction of KindType.
 */
public class KindTypeImpl extends JavaStringEnumerationHolderEx implements KindType
{
    /**
     * Fixed serial version, so serialized instances of this class keep a stable identity.
     */
    private static final long serialVersionUID = 1L;
    
    public KindTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected KindTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
