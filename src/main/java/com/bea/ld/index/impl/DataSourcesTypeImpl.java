/*
 * Holds a value of an XML list type, the type of the contentLocators attribute, and relies on the
 * base class to read and set its items.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.DataSourcesType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlListImpl;

/**
 * An XML dataSources.
 *
 * This is a list type.
 */
public class DataSourcesTypeImpl extends XmlListImpl implements DataSourcesType
{
    
    public DataSourcesTypeImpl(SchemaType sType)
    {
        // The public constructor fixes the base-class flag to false; subclasses can choose it
        // through the protected constructor.
        super(sType, false);
    }
    
    protected DataSourcesTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
