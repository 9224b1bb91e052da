/*
 * Models a string-valued schema type that is limited to six fixed spellings, from TABLE to
 * WEBSERVICE_OPERATION, each paired with an int code from 1 to 6. The nested Enum keeps one shared
 * instance per spelling in a lookup table. The interface re-exports those instances and their
 * codes, so callers can compare with == or switch on intValue(). enumValue and set read and write
 * the value as one of these instances. Factory ties every creation, parse and validating stream to
 * the single schema type resolved here, so each result can be cast to this interface.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.StringEnumAbstractBase;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML EndpointKindType.
 *
 * This is an atomic type that is an enumerated restriction of a string.
 */
public interface EndpointKindType extends XmlString
{
    /**
     * Resolved once by handle from the shared type system; every Factory method below passes this
     * object to the loader.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("endpointkindtype1246type");

    /**
     * Returns the current value as an enum object, which can be compared with the constants below
     * or switched on through intValue().
     */
    StringEnumAbstractBase enumValue();
    /**
     * Takes an enum object rather than a raw string; the constants below are the values this type
     * lists.
     */
    void set(StringEnumAbstractBase e);
    
    /**
     * Each constant is looked up by string in Enum.table, so it is the very instance the table
     * holds. The spelling must match a table entry exactly, because forString returns null for
     * unknown strings. Reading this field first initializes Enum, which builds the table before
     * the lookup runs.
     */
    static final Enum TABLE = Enum.forString("TABLE");
    static final Enum VIEW = Enum.forString("VIEW");
    static final Enum STORED_PROCEDURE = Enum.forString("STORED_PROCEDURE");
    static final Enum RELATIONAL_FUNCTION = Enum.forString("RELATIONAL_FUNCTION");
    static final Enum SQL_QUERY = Enum.forString("SQL_QUERY");
    static final Enum WEBSERVICE_OPERATION = Enum.forString("WEBSERVICE_OPERATION");

    /**
     * Copies of the codes in Enum, kept as compile-time constants so they can serve as case
     * labels; for example, a switch on intValue() with case INT_SQL_QUERY matches code 5.
     */
    static final int INT_TABLE = Enum.INT_TABLE;
    static final int INT_VIEW = Enum.INT_VIEW;
    static final int INT_STORED_PROCEDURE = Enum.INT_STORED_PROCEDURE;
    static final int INT_RELATIONAL_FUNCTION = Enum.INT_RELATIONAL_FUNCTION;
    static final int INT_SQL_QUERY = Enum.INT_SQL_QUERY;
    static final int INT_WEBSERVICE_OPERATION = Enum.INT_WEBSERVICE_OPERATION;

    /**
     * Enumeration value class for com.bea.ld.management.configfile.EndpointKindType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_TABLE
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }

        /**
         * Private, and called only while table is built, which keeps one instance per spelling.
         */
        private Enum(String s, int i)
            { super(s, i); }

        /**
         * Codes run from 1 to 6 in table order; forInt returns null for any other number, such as
         * 0 or 7.
         */
        static final int INT_TABLE = 1;
        static final int INT_VIEW = 2;
        static final int INT_STORED_PROCEDURE = 3;
        static final int INT_RELATIONAL_FUNCTION = 4;
        static final int INT_SQL_QUERY = 5;
        static final int INT_WEBSERVICE_OPERATION = 6;

        /**
         * Registers all six instances; each string and each code appears once, so forString and
         * forInt each have a single answer.
         */
        public static final StringEnumAbstractBase.Table table =
            new StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("TABLE", INT_TABLE),
                new Enum("VIEW", INT_VIEW),
                new Enum("STORED_PROCEDURE", INT_STORED_PROCEDURE),
                new Enum("RELATIONAL_FUNCTION", INT_RELATIONAL_FUNCTION),
                new Enum("SQL_QUERY", INT_SQL_QUERY),
                new Enum("WEBSERVICE_OPERATION", INT_WEBSERVICE_OPERATION),
            }
        );
        /**
         * Fixed serialization id, so serialized values match on read for as long as this number is
         * unchanged.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization creates a fresh object; swapping it for the table instance with the same
         * code keeps == comparison working. Example: a serialized VIEW reads back with intValue()
         * 2, and forInt(2) returns the shared VIEW.
         */
        private Object readResolve() { return forInt(intValue()); } 
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a value of this type from a plain Java object through the schema type itself, not
         * through the context type loader that the other methods use.
         */
        public static com.bea.ld.management.configfile.EndpointKindType newValue(Object obj) {
          return (com.bea.ld.management.configfile.EndpointKindType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the context type loader; the null argument means no
         * XmlOptions are applied.
         */
        public static com.bea.ld.management.configfile.EndpointKindType newInstance() {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        
        public static com.bea.ld.management.configfile.EndpointKindType newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text as this schema type; malformed input raises XmlException.
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads and parses the whole file; I/O failures surface as IOException and parse
          // failures as XmlException.
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Parses bytes from the stream; the Reader form below takes characters instead.
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Parses from a streaming XML event source, where stream errors raise
          // XMLStreamException.
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.management.configfile.EndpointKindType parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.management.configfile.EndpointKindType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream that checks events against this schema type as the caller reads them,
          // instead of building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
