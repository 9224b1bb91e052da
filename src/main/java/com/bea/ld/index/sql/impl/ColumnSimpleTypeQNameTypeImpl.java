package com.bea.ld.index.sql.impl;

/**
 * A Java value holder class capable of being updated transactionally.
 */
public class ColumnSimpleTypeQNameTypeImpl extends com.bea.xbean.values.JavaQNameHolderEx implements com.bea.ld.index.sql.ColumnSimpleTypeQNameType
{
    
    /**
     * The public constructor fixes the holder flag to false; the protected overload lets
     * subclasses pass their own value.
     */
    public ColumnSimpleTypeQNameTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected ColumnSimpleTypeQNameTypeImpl(com.bea.xml.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
