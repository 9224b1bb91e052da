/*
 * Holds a functionStyleType value, a string restricted to the schema's enumeration, using the enum
 * support of JavaStringEnumerationHolderEx.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.FunctionStyleType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML functionStyleType(@urn:index.ld.bea.com).
 *
 * This is an atomic type that is a restriction of FunctionStyleType.
 */
public class FunctionStyleTypeImpl extends JavaStringEnumerationHolderEx implements FunctionStyleType
{
    private static final long serialVersionUID = 1L;
    
    public FunctionStyleTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag passed to the superclass; the public constructor always
     * passes false.
     */
    protected FunctionStyleTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
