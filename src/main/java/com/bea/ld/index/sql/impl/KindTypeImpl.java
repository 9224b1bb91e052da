package com.bea.ld.index.sql.impl;

/**
 * A Java value holder class capable of being updated transactionally.
 *
 * kind
 */
public class KindTypeImpl extends com.bea.xbean.values.JavaStringEnumerationHolderEx implements com.bea.ld.index.sql.KindType
{
    
    /**
     * The public constructor passes false to the holder; subclasses may pass either value.
     */
    public KindTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected KindTypeImpl(com.bea.xml.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
