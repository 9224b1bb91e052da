package com.bea.ld.index.sql.impl;

/**
 * A Java value holder class capable of being updated transactionally.
 *
 * accessStep/@kind
 */
public class AccessStepKindTypeImpl extends com.bea.xbean.values.JavaStringEnumerationHolderEx implements com.bea.ld.index.sql.AccessStepKindType
{
    
    /**
     * The public constructor always passes false to the holder; the protected overload lets
     * subclasses pass the flag.
     */
    public AccessStepKindTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected AccessStepKindTypeImpl(com.bea.xml.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
