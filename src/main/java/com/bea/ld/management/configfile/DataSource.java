/*
 * Declares the typed binding for the DataSource complex type in the configfile namespace. It holds
 * an ordered, repeatable list of SQLStatementSubstitutionRule elements and a name attribute that
 * offers no isSet or unset pair. Rules are handled through index-based accessors: get all or one,
 * count, replace all or one, insert at an index, append, or remove. The name can be set either as
 * a plain String or as an XmlString through the x-prefixed methods. The Factory creates and parses
 * instances through XmlBeans.getContextTypeLoader, using the type constant resolved from the
 * shared configfile TypeSystemHolder.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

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
 * An XML DataSource(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public interface DataSource extends XmlObject
{
    /**
     * Resolved once from the configfile type system. All Factory methods hand it to the loader, so
     * each result is bound to DataSource and the casts in Factory match what the loader returns.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("datasource30e8type");
    
    /**
     * Gets array of all "SQLStatementSubstitutionRule" elements
     */
    SQLStatementSubstitutionRule[] getSQLStatementSubstitutionRuleArray();
    
    /**
     * Gets ith "SQLStatementSubstitutionRule" element
     */
    SQLStatementSubstitutionRule getSQLStatementSubstitutionRuleArray(int i);
    
    /**
     * Returns number of "SQLStatementSubstitutionRule" element
     */
    int sizeOfSQLStatementSubstitutionRuleArray();
    
    /**
     * Sets array of all "SQLStatementSubstitutionRule" element
     */
    void setSQLStatementSubstitutionRuleArray(SQLStatementSubstitutionRule[] sqlStatementSubstitutionRuleArray);
    
    /**
     * Sets ith "SQLStatementSubstitutionRule" element
     */
    void setSQLStatementSubstitutionRuleArray(int i, SQLStatementSubstitutionRule sqlStatementSubstitutionRule);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "SQLStatementSubstitutionRule" element
     */
    SQLStatementSubstitutionRule insertNewSQLStatementSubstitutionRule(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "SQLStatementSubstitutionRule" element
     */
    SQLStatementSubstitutionRule addNewSQLStatementSubstitutionRule();
    
    /**
     * Removes the ith "SQLStatementSubstitutionRule" element
     */
    void removeSQLStatementSubstitutionRule(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(XmlString name);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a DataSource with no substitution rules. Rules are then added with
         * addNewSQLStatementSubstitutionRule or insertNewSQLStatementSubstitutionRule, and the
         * name attribute is set with setName, or with xsetName when an XmlString is at hand.
         */
        public static DataSource newInstance() {
          return (DataSource) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's options reach the loader
         * unchanged.
         */
        public static DataSource newInstance(XmlOptions options) {
          return (DataSource) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static DataSource parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string and binds it to DataSource; malformed XML, or XML that cannot
          // be bound to the type, is reported as XmlException.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static DataSource parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static DataSource parse(File file) throws XmlException, IOException {
          // Reads the file; read failures surface as IOException and XML problems as XmlException.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static DataSource parse(File file, XmlOptions options) throws XmlException, IOException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static DataSource parse(URL u) throws XmlException, IOException {
          // Loads from the URL, with the same failure kinds as the File overloads.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static DataSource parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static DataSource parse(InputStream is) throws XmlException, IOException {
          // Byte input, so the XML parser works out the encoding from the document itself.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static DataSource parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static DataSource parse(Reader r) throws XmlException, IOException {
          // Character input, already decoded, so the encoding in the XML declaration plays no part
          // in reading it.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static DataSource parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static DataSource parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // StAX input; XmlException is the only declared exception.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static DataSource parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static DataSource parse(Node node) throws XmlException {
          // Binds a DOM node, such as a Document or an Element, to DataSource.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static DataSource parse(Node node, XmlOptions options) throws XmlException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static DataSource parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Marked deprecated; takes the older weblogic.xml.stream input and can also throw that
          // package's XMLStreamException.
          return (DataSource) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static DataSource parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (DataSource) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapped stream instead of a DataSource: the loader checks the events of xis
          // against type, and the caller still has to read them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // Options variant of the wrapper, also marked deprecated.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor blocks instances; every Factory member is static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
