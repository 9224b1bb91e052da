/*
 * Maps XML Schema simple-type local names to Java source text through one fixed table, indexed by
 * name once at class load. Every public lookup except isSupported goes through row, which falls
 * back to the "string" row for names not in the table. Unknown names therefore behave like String,
 * with no wrapper and no none value. javaObjectFor and javaConversionFor are the two directions of
 * boxing, both driven by the wrapper column. The conversion only fits rows with a primitive Java
 * type, which hasPrimitive tells apart.
 */
package com.bea.dsp;

import java.util.HashMap;
import java.util.Map;

/**
 * The Java types of the XML Schema simple types a client receives, and the
 * Java source text that generated client classes use to convert between a
 * simple value and the Object that carries it.
 */
public final class SchemaSimpleUtil {

    /**
     * Rows of: XML Schema local name, Java type, wrapper class of a primitive
     * Java type (null when the Java type is not primitive), value for "none".
     */
    private static final String[][] TYPES = {
        {"string", "String", null, null},
        {"normalizedString", "String", null, null},
        {"token", "String", null, null},
        {"language", "String", null, null},
        {"Name", "String", null, null},
        {"NCName", "String", null, null},
        {"NMTOKEN", "String", null, null},
        {"ID", "String", null, null},
        {"IDREF", "String", null, null},
        {"ENTITY", "String", null, null},
        {"anyURI", "String", null, null},
        {"duration", "String", null, null},
        {"boolean", "boolean", "Boolean", "false"},
        {"byte", "byte", "Byte", "0"},
        {"short", "short", "Short", "0"},
        {"unsignedByte", "short", "Short", "0"},
        {"int", "int", "Integer", "0"},
        {"unsignedShort", "int", "Integer", "0"},
        {"long", "long", "Long", "0L"},
        {"unsignedInt", "long", "Long", "0L"},
        {"float", "float", "Float", "0.0f"},
        {"double", "double", "Double", "0.0d"},
        {"integer", "java.math.BigInteger", null, null},
        {"nonNegativeInteger", "java.math.BigInteger", null, null},
        {"nonPositiveInteger", "java.math.BigInteger", null, null},
        {"positiveInteger", "java.math.BigInteger", null, null},
        {"negativeInteger", "java.math.BigInteger", null, null},
        {"unsignedLong", "java.math.BigInteger", null, null},
        {"decimal", "java.math.BigDecimal", null, null},
        {"dateTime", "java.util.Calendar", null, null},
        {"date", "java.util.Calendar", null, null},
        {"time", "java.util.Calendar", null, null},
        {"gYear", "java.util.Calendar", null, null},
        {"gYearMonth", "java.util.Calendar", null, null},
        {"gMonth", "java.util.Calendar", null, null},
        {"gMonthDay", "java.util.Calendar", null, null},
        {"gDay", "java.util.Calendar", null, null},
        {"hexBinary", "byte[]", null, null},
        {"base64Binary", "byte[]", null, null},
        {"QName", "javax.xml.namespace.QName", null, null},
    };

    /** Local name to its row of TYPES. */
    private static final Map ROWS = new HashMap();

    static {
        // Runs once when the class loads. Names are matched exactly and case-sensitively, so "Int"
        // is not found.
        for (int i = 0; i < TYPES.length; i++) {
            ROWS.put(TYPES[i][0], TYPES[i]);
        }
    }

    private SchemaSimpleUtil() {
    }

    /**
     * Tells whether a simple type has a Java type here.
     *
     * @param localname the local name of an XML Schema type
     * @return true when it has
     */
    public static boolean isSupported(String localname) {
        // Checks the map directly rather than through row, so this is the only lookup that tells
        // an unknown name apart from "string".
        return ROWS.containsKey(localname);
    }

    /**
     * Returns the Java type of a simple type; unknown types map to String.
     *
     * @param localname the local name of an XML Schema type
     * @return the Java type as source text, e.g. "int" or "java.math.BigDecimal"
     */
    public static String javatypeFor(String localname) {
        // For "unsignedInt" this yields "long", since each unsigned type maps to the next wider
        // Java type.
        return row(localname)[1];
    }

    /**
     * Tells whether the Java type of a simple type is primitive.
     *
     * @param localname the local name of an XML Schema type
     * @return true for boolean and the fixed-size numbers
     */
    public static boolean hasPrimitive(String localname) {
        // True exactly when the row has a wrapper column. "integer" gives false because it maps to
        // BigInteger.
        return row(localname)[2] != null;
    }

    /**
     * Returns the source text of the value used for a missing primitive value.
     *
     * @param localname the local name of a type with a primitive Java type
     * @return e.g. "0" or "false"
     */
    public static String nullValue(String localname) {
        // Returns null for rows without a primitive type, including any unknown name. "long" gives
        // "0L", which is a valid literal of the Java type.
        return row(localname)[3];
    }

    /**
     * Returns the source text that turns a Java variable of the type's Java
     * type into an Object.
     *
     * @param localname the local name of an XML Schema type
     * @param varname the variable
     * @return e.g. "new Integer(count)", or the variable itself
     */
    public static String javaObjectFor(String localname, String varname) {
        String wrapper = row(localname)[2];
        // For "int" and "count" this yields "new Integer(count)". For "decimal" the variable is
        // returned as is, since a BigDecimal is already an Object.
        return wrapper == null ? varname : "new " + wrapper + "(" + varname + ")";
    }

    /**
     * Returns the source text that turns an Object expression into a value of
     * the type's primitive Java type.
     *
     * @param localname the local name of a type with a primitive Java type
     * @param expr the Object expression
     * @return e.g. "((Number)(invoke[0])).intValue()"
     */
    public static String javaConversionFor(String localname, String expr) {
        String[] row = row(localname);
        // Only boolean values are cast to Boolean. All numeric primitives are read through Number,
        // whose xxxValue methods accept any numeric wrapper.
        String cast = "Boolean".equals(row[2]) ? "Boolean" : "Number";
        // The method name comes from the Java type column. "unsignedShort" has Java type int, so
        // expression x gives "((Number)(x)).intValue()", and "boolean" gives
        // "((Boolean)(x)).booleanValue()".
        return "((" + cast + ")(" + expr + "))." + row[1] + "Value()";
    }

    private static String[] row(String localname) {
        String[] row = (String[]) ROWS.get(localname);
        // TYPES[0] is the "string" row.
        return row == null ? TYPES[0] : row;
    }
}
