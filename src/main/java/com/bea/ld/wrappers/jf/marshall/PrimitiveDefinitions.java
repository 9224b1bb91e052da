/*
 * Maps the numeric type codes used by the marshallers to XQuery types through a fixed table filled
 * once at class initialisation. The class-name-to-code lookup getTypeCode is inherited from the
 * resolver class.
 */
package com.bea.ld.wrappers.jf.marshall;

import weblogic.xml.query.types.XQueryType;

// this is pretty much a static class
public final class PrimitiveDefinitions  extends com.bea.ld.wrappers.jf.resolver.PrimitiveDefinitions
{


    private PrimitiveDefinitions()
    {
    }


    /**
     * Codes 10 to 17 map to the same types as 0 to 7, code 8 maps to string, and 9 and 18 map to
     * dateTime; slots 19 to 22 and 24 stay null.
     */
    private static final XQueryType[] XQUERY_TYPES = new XQueryType[25];

    static
    {
        XQUERY_TYPES[0]  = XQueryType.BOOLEAN;
        XQUERY_TYPES[1]  = XQueryType.BYTE;
        XQUERY_TYPES[2]  = XQueryType.STRING;
        XQUERY_TYPES[3]  = XQueryType.DOUBLE;
        XQUERY_TYPES[4]  = XQueryType.FLOAT;
        XQUERY_TYPES[5]  = XQueryType.INT;
        XQUERY_TYPES[6]  = XQueryType.LONG;
        XQUERY_TYPES[7]  = XQueryType.SHORT;

        XQUERY_TYPES[23] = XQueryType.NONE;
        XQUERY_TYPES[8]  = XQueryType.STRING;
        XQUERY_TYPES[9]  = XQueryType.DATETIME;
        XQUERY_TYPES[10] = XQueryType.BOOLEAN;
        XQUERY_TYPES[11] = XQueryType.BYTE;
        XQUERY_TYPES[12] = XQueryType.STRING;
        XQUERY_TYPES[13] = XQueryType.DOUBLE;
        XQUERY_TYPES[14] = XQueryType.FLOAT;
        XQUERY_TYPES[15] = XQueryType.INT;
        XQUERY_TYPES[18] = XQueryType.DATETIME;
        XQUERY_TYPES[16] = XQueryType.LONG;
        XQUERY_TYPES[17] = XQueryType.SHORT;
    }


    /**
     * Returns null for an unfilled slot and throws ArrayIndexOutOfBoundsException for a code below
     * 0 or above 24.
     */
    public static XQueryType getXQueryType(int type)
    {
        return (XQUERY_TYPES[type]);
    }

    public static XQueryType getXQueryType(String className)
    {
        int type  = getTypeCode(className);
        return (getXQueryType(type));
    }
}
