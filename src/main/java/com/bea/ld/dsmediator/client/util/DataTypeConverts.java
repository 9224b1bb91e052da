/*
 * Maps type names to text for generated Java source: primitive names become wrapper class names or
 * boxing constructor expressions around a given value text, and a few XSD simple type names become
 * fully qualified Java classes. Every mapping compares exact, case-sensitive names and passes any
 * unmatched name through unchanged. A null type name throws NullPointerException, because equals
 * is called on it.
 */
package com.bea.ld.dsmediator.client.util;

public class DataTypeConverts {
    
    public static final String  JNDIURL1      = "com.bea.ld.apps.";
    public static final String  JNDIURL2      = ".server";
    public static final String  METADATA      = ".metadata";

    
    public DataTypeConverts(){
    }
    
    
    /**
     * Builds source text, not a value. For datatype "int" and value "5" it returns "new
     * Integer(5)". For a non-primitive name such as "String", the value text is returned as is, so
     * it must already be a valid expression of that type.
     */
    public static String getFunctionArg(String datatype, String value) {
        String value2 = null;
        if (datatype.equals("byte")) {
            value2 = new StringBuffer().append("new Byte(").append(value).append(")").toString();
        } else if (datatype.equals("short")) {
            value2 = new StringBuffer().append("new Short(").append(value).append(")").toString();
        } else if (datatype.equals("int")) {
            value2 = new StringBuffer().append("new Integer(").append(value).append(")").toString();
        } else if (datatype.equals("long")) {
            value2 = new StringBuffer().append("new Long(").append(value).append(")").toString();
        } else if (datatype.equals("float")) {
            value2 = new StringBuffer().append("new Float(").append(value).append(")").toString();
        } else if (datatype.equals("double")) {
            value2 = new StringBuffer().append("new Double(").append(value).append(")").toString();
        } else if (datatype.equals("char")) {
            value2 = new StringBuffer().append("new Character(").append(value).append(")").toString();
        } else if (datatype.equals("boolean")) {
            value2 = new StringBuffer().append("new Boolean(").append(value).append(")").toString();
        } else {
            value2 = value;
        }

        return value2;
    }
    
    /**
     * Only string, integer, decimal, time, date and dateTime are mapped; for example "dateTime"
     * gives "java.sql.Timestamp". Any other name, including a prefixed one such as "xs:string",
     * comes back unchanged.
     */
    public static String convertXsdSimpleTypeToJavaType(String xsdType) {
        String atype= xsdType;
        if (atype.equals("string"))
            atype= "java.lang.String";
        else
        if (atype.equals("integer"))
            atype= "java.math.BigInteger";
        else
        if (atype.equals("decimal"))
            atype= "java.math.BigDecimal";
        else
        if (atype.equals("time"))
            atype= "java.sql.Time";
        else
        if (atype.equals("date"))
            atype= "java.sql.Date";
        else
        if (atype.equals("dateTime"))
            atype= "java.sql.Timestamp";
        return atype;
    }
    
    
    /**
     * Gives the simple wrapper name for a primitive, for example "char" gives "Character". Other
     * names are returned unchanged.
     */
    public static String getCastPrimitive(String datatype) {
        String dataValue = null;

        if (datatype.equals("byte")) {
            dataValue = "Byte";
        } else if (datatype.equals("short")) {
            dataValue = "Short";
        } else if (datatype.equals("int")) {
            dataValue = "Integer";
        } else if (datatype.equals("long")) {
            dataValue = "Long";
        } else if (datatype.equals("float")) {
            dataValue = "Float";
        } else if (datatype.equals("double")) {
            dataValue = "Double";
        } else if (datatype.equals("char")) {
            dataValue = "Character";
        } else if (datatype.equals("boolean")) {
            dataValue = "Boolean";
        } else {
            dataValue = datatype;
        }

        return dataValue;
    }
}
