/*
 * Declares the typed view of a parameterType element, which extends RelationalOrSimpleType with a
 * parameterName attribute that can be read and written as a Java string or as an XmlString. The
 * type constant is resolved once, when the interface is initialised, from the loaded type system
 * by handle. Every Factory method passes that constant to the context type loader, so new and
 * parsed instances are tied to this schema type. Factory overloads differ only in the input source
 * and whether XmlOptions are given; the forms without options pass null.
 */
package com.bea.ld.index.sql;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Node;

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML parameterType(@urn:sql.index.ld.bea.com).
 *
 * This is a complex type.
 */
public interface ParameterType extends RelationalOrSimpleType
{
    /**
     * Resolved once during interface initialisation and shared by every Factory method; the handle
     * must name an entry in TypeSystemHolder's type system.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("parametertype9586type");
    
    /**
     * Gets the "parameterName" attribute
     */
    java.lang.String getParameterName();
    
    /**
     * Gets (as xml) the "parameterName" attribute
     */
    XmlString xgetParameterName();
    
    /**
     * Sets the "parameterName" attribute
     */
    void setParameterName(java.lang.String parameterName);
    
    /**
     * Sets (as xml) the "parameterName" attribute
     */
    void xsetParameterName(XmlString parameterName);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance of this type; no XML is read.
         */
        public static ParameterType newInstance() {
          return (ParameterType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static ParameterType newInstance(XmlOptions options) {
          return (ParameterType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static ParameterType parse(java.lang.String xmlAsString) throws XmlException {
          // The string must hold a whole XML document; parse failures surface as XmlException.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static ParameterType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static ParameterType parse(File file) throws XmlException, IOException {
          // File reading errors arrive as IOException, apart from XmlException for bad XML.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static ParameterType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static ParameterType parse(URL u) throws XmlException, IOException {
          // Reads the document from the URL, with the same two kinds of failure as the File form.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static ParameterType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static ParameterType parse(InputStream is) throws XmlException, IOException {
          // Builds the instance from the bytes read from the stream.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static ParameterType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static ParameterType parse(Reader r) throws XmlException, IOException {
          // Character input, so the encoding is whatever the Reader already applies.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static ParameterType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static ParameterType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Declares only XmlException, with no IOException, because the reader supplies parse
          // events rather than raw input.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static ParameterType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static ParameterType parse(Node node) throws XmlException {
          // Builds the instance from an existing DOM node instead of text.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static ParameterType parse(Node node, XmlOptions options) throws XmlException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static ParameterType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // The XMLInputStream forms also declare XMLStreamException, raised by the stream itself.
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static ParameterType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (ParameterType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream that checks events against this type as they are read, instead of
          // building an instance.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
