/*
 * Holds the value of a string enumeration type, the type of the contentKind attribute.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.ContentKindType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML contentKind.
 *
 * This is a string enumeration type.
 */
public class ContentKindTypeImpl extends JavaStringEnumerationHolderEx implements ContentKindType
{
    
    public ContentKindTypeImpl(SchemaType sType)
    {
        // The public constructor fixes the base-class flag to false; the protected one lets
        // subclasses pass their own value.
        super(sType, false);
    }
    
    protected ContentKindTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
