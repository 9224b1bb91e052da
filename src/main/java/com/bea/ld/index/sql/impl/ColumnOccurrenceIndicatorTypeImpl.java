package com.bea.ld.index.sql.impl;

/**
 * A Java value holder class capable of being updated transactionally.
 *
 * columnOccurrenceIndicator
 */
public class ColumnOccurrenceIndicatorTypeImpl extends com.bea.xbean.values.JavaStringEnumerationHolderEx implements com.bea.ld.index.sql.ColumnOccurrenceIndicatorType
{
    
    /**
     * The public constructor always passes false; subclasses reach the other flag value through
     * the protected overload.
     */
    public ColumnOccurrenceIndicatorTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected ColumnOccurrenceIndicatorTypeImpl(com.bea.xml.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
