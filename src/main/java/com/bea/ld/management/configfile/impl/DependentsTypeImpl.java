/*
 * Holds the value of an XML list type. The public constructor passes false as the superclass flag,
 * while the protected one lets a subclass choose it.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.DependentsType;
import com.bea.xbean.values.XmlListImpl;
import com.bea.xml.SchemaType;

/**
 * An XML dependentsType(@http://www.bea.com/ld/management/configfile).
 *
 * This is a list type.
 */
public class DependentsTypeImpl extends XmlListImpl implements DependentsType
{
    
    public DependentsTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected DependentsTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
