/*
 * Declares an XMLBeans view of a simple type whose value is a java.util.List, bound to one schema
 * type that is looked up from the shared TypeSystemHolder. Callers read and write the list through
 * the accessor methods, and create or load instances through the nested Factory. Each Factory
 * method passes the same type constant to the XmlBeans context type loader, together with the
 * caller's XmlOptions or null, and casts what the loader returns to this interface.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface StringListType extends org.apache.xmlbeans.XmlAnySimpleType
{
    /**
     * Resolved once when the interface is initialized and shared by every Factory method, so each
     * instance they create, parse or validate is checked against this one schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("stringlisttypef3cetype");
    
    /**
     * The x-prefixed accessors give list items as XML value objects, while the plain ones give
     * converted Java values, the same split as getName and xgetName in the sibling element types.
     */
    java.util.List getListValue();
    
    java.util.List xgetListValue();
    
    void setListValue(java.util.List list);
    
    java.util.List listValue();
    
    java.util.List xlistValue();
    
    void set(java.util.List obj);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java object, such as a List of strings, through the schema type itself
         * rather than the context loader, so no XmlOptions can be supplied here.
         */
        public static com.bea.ld.index.StringListType newValue(Object obj) {
          return (com.bea.ld.index.StringListType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance; passing null options leaves every loader setting at its
         * default.
         */
        public static com.bea.ld.index.StringListType newInstance() {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.index.StringListType newInstance(XmlOptions options) {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.StringListType parse(java.lang.String xmlAsString) throws XmlException {
          // Each one-argument parse overload is the options overload with null options; the string
          // must hold XML text, not a bare list literal.
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.StringListType parse(File file) throws XmlException, IOException {
          // Failures to read the file surface as IOException, while content that cannot be parsed
          // as XML surfaces as XmlException.
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.index.StringListType parse(java.net.URL u) throws XmlException, IOException {
          // The URL is opened and read by the loader, so network or access failures arrive as
          // IOException.
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param xmlInputStream the xml input stream to parse */
        public static com.bea.ld.index.StringListType parse(java.io.InputStream xmlInputStream) throws XmlException, IOException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(java.io.InputStream xmlInputStream, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, options ); }
        
        /** @param reader the xmlstring reader to parse */
        public static com.bea.ld.index.StringListType parse(java.io.Reader reader) throws XmlException, IOException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( reader, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(java.io.Reader reader, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( reader, type, options ); }
        
        public static com.bea.ld.index.StringListType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Takes the WebLogic streaming reader, so stream-level read errors come back as
         * XMLStreamException rather than IOException.
         */
        public static com.bea.ld.index.StringListType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.StringListType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.StringListType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapping stream that validates events against this type as they are read,
         * instead of building an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Keeps Factory static-only, so instances come only from the loader calls above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
