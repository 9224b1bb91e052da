/*
 * XMLBeans binding interfaces for a document whose single root is the index schema element. That
 * element has a location attribute and an optional targetNamespace attribute with isSet and unset
 * methods. The static type fields resolve the document and element types by handle from the type
 * system that TypeSystemHolder loads. Every Factory method hands that type, with the options or
 * null, to the context type loader and casts what it creates or parses. The x-prefixed accessors
 * work on an attribute as an XmlString instead of a plain String.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A document containing one schema(@urn:index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public interface SchemaDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, so TypeSystemHolder's type system
     * must be loadable at that point. Every outer Factory method passes this type to the loader to
     * say which document type to build or parse.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("schema5046doctype");
    
    /**
     * Gets the "schema" element
     */
    SchemaDocument.Schema getSchema();
    
    /**
     * Sets the "schema" element
     */
    void setSchema(SchemaDocument.Schema schema);
    
    /**
     * Appends and returns a new empty "schema" element
     */
    SchemaDocument.Schema addNewSchema();
    
    /**
     * An XML schema(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public interface Schema extends XmlObject
    {
        /**
         * The type of the schema element itself, distinct from the document type above;
         * Schema.Factory uses this one.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("schema73c3elemtype");
        
        /**
         * Gets the "location" attribute
         */
        java.lang.String getLocation();
        
        /**
         * Gets (as xml) the "location" attribute
         */
        XmlString xgetLocation();
        
        /**
         * Sets the "location" attribute
         */
        void setLocation(java.lang.String location);
        
        /**
         * Sets (as xml) the "location" attribute
         */
        void xsetLocation(XmlString location);
        
        /**
         * Gets the "targetNamespace" attribute
         */
        java.lang.String getTargetNamespace();
        
        /**
         * Gets (as xml) the "targetNamespace" attribute
         */
        XmlString xgetTargetNamespace();
        
        /**
         * True if has "targetNamespace" attribute
         */
        boolean isSetTargetNamespace();
        
        /**
         * Sets the "targetNamespace" attribute
         */
        void setTargetNamespace(java.lang.String targetNamespace);
        
        /**
         * Sets (as xml) the "targetNamespace" attribute
         */
        void xsetTargetNamespace(XmlString targetNamespace);
        
        /**
         * Unsets the "targetNamespace" attribute
         */
        void unsetTargetNamespace();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static SchemaDocument.Schema newInstance() {
              // XmlBeans.getContextTypeLoader picks the loader for the current thread's context
              // class loader, and null options means the defaults.
              return (SchemaDocument.Schema) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static SchemaDocument.Schema newInstance(XmlOptions options) {
              // Forwards the given XmlOptions to the loader unchanged.
              return (SchemaDocument.Schema) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static SchemaDocument newInstance() {
          // The cast is needed because newInstance returns a plain XmlObject.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static SchemaDocument newInstance(XmlOptions options) {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static SchemaDocument parse(java.lang.String xmlAsString) throws XmlException {
          // A parse failure surfaces as XmlException. The overloads differ only in the source they
          // read and in whether options are given.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static SchemaDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static SchemaDocument parse(File file) throws XmlException, IOException {
          // Sources read from a file, URL, stream or reader may also fail with IOException while
          // being read.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static SchemaDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static SchemaDocument parse(URL u) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static SchemaDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static SchemaDocument parse(InputStream is) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * This method itself opens and closes nothing; the loader does all the reading.
         */
        public static SchemaDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static SchemaDocument parse(Reader r) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static SchemaDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Takes events from a standard StAX reader, so only XmlException is declared here.
         */
        public static SchemaDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static SchemaDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the result from an existing DOM node instead of reading text.
         */
        public static SchemaDocument parse(Node node) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static SchemaDocument parse(Node node, XmlOptions options) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static SchemaDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // The WebLogic XMLInputStream forms can also throw XMLStreamException from the stream
          // itself.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static SchemaDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream over the same events, which the loader validates against type as they
          // are read, instead of building a SchemaDocument.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
