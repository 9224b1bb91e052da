/*
 * Wraps a QName-valued simple type via JavaQNameHolderEx; the public constructor passes false as
 * the base flag, while subclasses may pass either value.
 */
package com.bea.ld.index.sql.impl;

import com.bea.ld.index.sql.SimpleTypeQNameType;
import com.bea.xbean.values.JavaQNameHolderEx;
import com.bea.xml.SchemaType;

public class SimpleTypeQNameTypeImpl extends JavaQNameHolderEx implements SimpleTypeQNameType
{
    
    public SimpleTypeQNameTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected SimpleTypeQNameTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
