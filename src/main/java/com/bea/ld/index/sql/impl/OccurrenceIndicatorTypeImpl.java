package com.bea.ld.index.sql.impl;

/**
 * A Java value holder class capable of being updated transactionally.
 *
 * occurrenceIndicator
 */
public class OccurrenceIndicatorTypeImpl extends com.bea.xbean.values.JavaStringEnumerationHolderEx implements com.bea.ld.index.sql.OccurrenceIndicatorType
{
    
    /**
     * The public constructor always passes false; the protected overload leaves the flag choice to
     * subclasses.
     */
    public OccurrenceIndicatorTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected OccurrenceIndicatorTypeImpl(com.bea.xml.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
