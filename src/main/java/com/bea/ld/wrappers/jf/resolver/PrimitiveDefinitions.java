/*
 * Maps Java class names to the type codes the marshallers use, and maps those codes back to the
 * class names that hold their values. The static block fills CODES from the primitive names (codes
 * 0 to 7) and from the entries of CLASS_NAMES above index 7.
 */
package com.bea.ld.wrappers.jf.resolver;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.types.XQueryType;

/**
 * The Java types a Java function may take or return as atomic values, each with a type code. The
 * codes select the conversions of the marshallers: 0 to 7 are the Java primitives, 10 to 17 their
 * wrapper classes, and the rest String, dates, big numbers and void.
 */
public class PrimitiveDefinitions
{
    /**
     * Class names by type code; the primitives keep their wrapper class, because the values are
     * handled boxed.
     */
    private static final String[] CLASS_NAMES = {
        "java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Double",
        "java.lang.Float", "java.lang.Integer", "java.lang.Long", "java.lang.Short",
        "java.lang.String", "java.util.Date",
        "java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Double",
        "java.lang.Float", "java.lang.Integer", "java.lang.Long", "java.lang.Short",
        "java.util.Calendar", "java.sql.Timestamp", "java.math.BigInteger", "java.math.BigDecimal",
        "java.sql.Time", "void", "java.sql.Date"
    };

    /**
     * Type codes by the names Class.getName() gives.
     */
    private static final Map CODES = new HashMap();

    static
    {
        String[] primitives = { "boolean", "byte", "char", "double", "float", "int", "long", "short" };
        for (int i = 0; i < primitives.length; i++)
            CODES.put(primitives[i], new Integer(i));
        // The loop stops above 7 because entries 0 to 7 repeat the wrapper names. Counting down
        // through them would overwrite java.lang.Integer's 15 with 5.
        for (int i = CLASS_NAMES.length - 1; i > 7; i--)
            CODES.put(CLASS_NAMES[i], new Integer(i));
    }

    protected PrimitiveDefinitions()
    {
    }

    /**
     * Returns the type code of a class name as Class.getName() gives it, or -1 when the class is
     * not one of the supported types.
     */
    public static int getTypeCode(String className)
    {
        Integer code = (Integer) CODES.get(className);
        // Example: "int" gives 5, "java.lang.Integer" 15, "java.sql.Date" 24 and
        // "java.lang.Object" -1.
        return code == null ? -1 : code.intValue();
    }

    /**
     * Returns the type code of a Java class, or of the component class of an array, for a value of
     * the given XQuery type; -1 when the class is not supported. A java.util.Date declared as
     * xs:date or xs:time takes the code of that type.
     */
    public static int getTypeCode(XQueryType xqType, Class clazz)
    {
        // An array takes the code of its element class, so int[] gives 5.
        Class c = clazz.isArray() ? clazz.getComponentType() : clazz;
        int code = getTypeCode(c.getName());
        // Code 9 is java.util.Date. Declared as xs:date it becomes 24 (java.sql.Date) and as
        // xs:time 22 (java.sql.Time); otherwise it stays 9, and the date test comes first.
        if (code == 9 && xqType != null) {
            if (xqType.isSubtypeOf(XQueryType.DATE))
                return 24;
            if (xqType.isSubtypeOf(XQueryType.TIME))
                return 22;
        }
        return code;
    }

    /**
     * Returns the name of the class that holds a value of the given type code (a code that
     * getTypeCode gave); the primitives give their wrapper class.
     */
    public static String getJavaClassName(XQueryType xqType, int type)
    {
        // Needs a code from 0 to 24, and -1 from getTypeCode throws
        // ArrayIndexOutOfBoundsException. Example: 5 gives java.lang.Integer.
        return CLASS_NAMES[type];
    }

    /**
     * True for the codes of the Java primitive types, whose values cannot be null.
     */
    public static boolean isPrimitive(int type)
    {
        return type >= 0 && type <= 7;
    }
}
