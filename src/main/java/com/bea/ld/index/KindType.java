package com.bea.ld.index;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A string type whose only legal values are "read" and "navigate". The text value and the Enum
 * view below always describe the same value.
 */
public interface KindType extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once from the shared type system when the interface is first used. Every factory
     * method passes this same object, so each result is built and checked against it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("kindtyped969type");
    
    /**
     * Returns the singleton Enum for the current text, so the result can be compared with ==.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * These mirror the Enum constants so callers can write KindType.READ or switch on
     * KindType.INT_READ. The strings must match the table spelling exactly, because forString
     * returns null for any other text.
     */
    static final Enum READ = Enum.forString("read");
    static final Enum NAVIGATE = Enum.forString("navigate");
    static final int INT_READ = Enum.INT_READ;
    static final int INT_NAVIGATE = Enum.INT_NAVIGATE;
    
    /**
     * Enumeration value class for com.bea.ld.index.KindType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_READ
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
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
         * The constructor is private, so the two entries in the table are the only instances and
         * == comparison holds.
         */
        private Enum(String s, int i)
            { super(s, i); }
        
        /**
         * Codes start at 1, and forInt returns null for 0 or any unlisted number. A new value
         * needs a new code here, an entry in the table and matching constants in the outer
         * interface.
         */
        static final int INT_READ = 1;
        static final int INT_NAVIGATE = 2;
        
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("read", INT_READ),
                new Enum("navigate", INT_NAVIGATE),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization would otherwise produce a second object for an existing value and break
         * == comparison. This replaces it with the table's own instance, found by its int code.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an instance from a plain Java value through the schema type itself, not through
         * the context type loader.
         */
        public static com.bea.ld.index.KindType newValue(Object obj) {
          return (com.bea.ld.index.KindType) type.newValue( obj ); }
        
        public static com.bea.ld.index.KindType newInstance() {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.index.KindType newInstance(XmlOptions options) {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.KindType parse(java.lang.String xmlAsString) throws XmlException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.index.KindType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.KindType parse(File file) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.index.KindType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.index.KindType parse(java.net.URL u) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.index.KindType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param xmlInputStream the xml input stream to parse */
        public static com.bea.ld.index.KindType parse(java.io.InputStream xmlInputStream) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, null ); }
        
        public static com.bea.ld.index.KindType parse(java.io.InputStream xmlInputStream, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, options ); }
        
        /** @param reader the xmlstring reader to parse */
        public static com.bea.ld.index.KindType parse(java.io.Reader reader) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( reader, type, null ); }
        
        public static com.bea.ld.index.KindType parse(java.io.Reader reader, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( reader, type, options ); }
        
        public static com.bea.ld.index.KindType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.index.KindType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.index.KindType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.KindType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.KindType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
