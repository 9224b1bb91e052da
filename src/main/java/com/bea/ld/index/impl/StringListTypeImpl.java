/*
 * Represents a stringListType value, a whitespace-separated list of XmlString items, with list
 * handling inherited from XmlListImpl; both constructors forward their arguments unchanged.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.StringListType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlListImpl;

/**
 * An XML stringListType(@urn:index.ld.bea.com).
 *
 * This is a list type whose items are XmlString.
 */
public class StringListTypeImpl extends XmlListImpl implements StringListType
{
    private static final long serialVersionUID = 1L;
    
    public StringListTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected StringListTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
