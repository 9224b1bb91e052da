/*
 * Represents a container holding an ordered, repeating list of functionConfiguration elements,
 * each a FunctionConfiguration. The list is read and edited by position: sizeOf gives the count,
 * insertNew and addNew create empty entries at a position or at the end, and remove drops one. The
 * whole-array get and set exchange the full list in one call. Factory creates new containers or
 * parses existing XML into one, and every one of its methods passes the schema type resolved
 * below.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML FunctionConfigurations.
 *
 * This is a complex type.
 */
public interface FunctionConfigurations extends XmlObject
{
    /**
     * The handle selects this type from the shared type system; it is the only type the factory
     * methods here hand to the loader, which is why their results can be cast to
     * FunctionConfigurations.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("functionconfigurationsc738type");

    
    /**
     * Gets array of all "functionConfiguration" elements
     */
    com.bea.ld.management.configfile.FunctionConfiguration[] getFunctionConfigurationArray();
    
    /**
     * Gets ith "functionConfiguration" element
     */
    com.bea.ld.management.configfile.FunctionConfiguration getFunctionConfigurationArray(int i);
    
    /**
     * Returns number of "functionConfiguration" element
     */
    int sizeOfFunctionConfigurationArray();
    
    /**
     * Sets array of all "functionConfiguration" element
     */
    void setFunctionConfigurationArray(com.bea.ld.management.configfile.FunctionConfiguration[] functionConfigurationArray);
    
    /**
     * Sets ith "functionConfiguration" element
     */
    void setFunctionConfigurationArray(int i, com.bea.ld.management.configfile.FunctionConfiguration functionConfiguration);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "functionConfiguration" element
     */
    com.bea.ld.management.configfile.FunctionConfiguration insertNewFunctionConfiguration(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "functionConfiguration" element
     */
    com.bea.ld.management.configfile.FunctionConfiguration addNewFunctionConfiguration();
    
    /**
     * Removes the ith "functionConfiguration" element
     */
    void removeFunctionConfiguration(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty container through the context type loader, with no options applied.
         */
        public static com.bea.ld.management.configfile.FunctionConfigurations newInstance() {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Passes the caller's options straight through to the loader.
         */
        public static com.bea.ld.management.configfile.FunctionConfigurations newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text into a container; each functionConfiguration element in it is then
          // reachable through the array accessors. Malformed text raises XmlException.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Same as the one-argument form, with options handed to the parser.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file and parses it; I/O errors come back as IOException and bad XML as
          // XmlException.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.net.URL u) throws XmlException, java.io.IOException {
          // Loads the document from the URL, then parses it the same way as the file form.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Parses from raw bytes; the Reader overload below takes characters instead.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Character input; otherwise the same as the byte-stream form.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(org.w3c.dom.Node node) throws XmlException {
          // Parses an existing DOM node rather than text, so a tree already in memory can be bound
          // to this type.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Consumes events from a streaming XML source; faults in the stream raise
          // XMLStreamException.
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfigurations parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.management.configfile.FunctionConfigurations) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps the given stream so that its events are checked against this schema type as they
          // are read; no container object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // Validating wrapper as above, with options passed to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Cannot be instantiated; Factory only groups static creation and parsing methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
