package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Node;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML DSConfigurations(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public interface DSConfigurations extends XmlObject
{
    /**
     * Looked up once from the shared configfile type system. Every Factory method passes it, so
     * creation and parsing bind to this complex type and the casts in Factory match what the
     * loader returns.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("dsconfigurations4fcftype");
    
    /**
     * Gets array of all "DSConfiguration" elements
     */
    DSConfiguration[] getDSConfigurationArray();
    
    /**
     * Gets ith "DSConfiguration" element
     */
    DSConfiguration getDSConfigurationArray(int i);
    
    /**
     * Returns number of "DSConfiguration" element
     */
    int sizeOfDSConfigurationArray();
    
    /**
     * Sets array of all "DSConfiguration" element
     */
    void setDSConfigurationArray(DSConfiguration[] dsConfigurationArray);
    
    /**
     * Sets ith "DSConfiguration" element
     */
    void setDSConfigurationArray(int i, DSConfiguration dsConfiguration);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "DSConfiguration" element
     */
    DSConfiguration insertNewDSConfiguration(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "DSConfiguration" element
     */
    DSConfiguration addNewDSConfiguration();
    
    /**
     * Removes the ith "DSConfiguration" element
     */
    void removeDSConfiguration(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty DSConfigurations with no DSConfiguration children. Children are then
         * added with addNewDSConfiguration, which appends at the end, or insertNewDSConfiguration,
         * which places a new child at a given index.
         */
        public static DSConfigurations newInstance() {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's options reach the loader
         * unchanged.
         */
        public static DSConfigurations newInstance(XmlOptions options) {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static DSConfigurations parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string and binds it to this complex type; malformed XML, or XML that
          // cannot be bound to the type, is reported as XmlException.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static DSConfigurations parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static DSConfigurations parse(File file) throws XmlException, IOException {
          // Reads the file; read failures surface as IOException and XML problems as XmlException.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static DSConfigurations parse(File file, XmlOptions options) throws XmlException, IOException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static DSConfigurations parse(URL u) throws XmlException, IOException {
          // Loads from the URL, with the same two failure kinds as the File overloads.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static DSConfigurations parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static DSConfigurations parse(InputStream is) throws XmlException, IOException {
          // Byte input, so the XML parser works out the encoding from the document itself.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static DSConfigurations parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static DSConfigurations parse(Reader r) throws XmlException, IOException {
          // Character input, already decoded, so the encoding in the XML declaration plays no part
          // in reading it.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static DSConfigurations parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static DSConfigurations parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // StAX input; only XmlException is declared here, with no IOException.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static DSConfigurations parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static DSConfigurations parse(Node node) throws XmlException {
          // Binds a DOM node, such as a Document or an Element, to this complex type.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static DSConfigurations parse(Node node, XmlOptions options) throws XmlException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static DSConfigurations parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Marked deprecated; takes the older weblogic.xml.stream input and can also throw that
          // package's XMLStreamException.
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static DSConfigurations parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (DSConfigurations) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Yields a wrapped stream, not a DSConfigurations: the loader checks the events of xis
          // against type, and the caller still has to read them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor blocks instances; all Factory members are static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
