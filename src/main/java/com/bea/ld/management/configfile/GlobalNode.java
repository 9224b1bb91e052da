/*
 * Represents an element with a name string and an ordered list of node children, each a
 * NodeDocument.Node. The child list is handled by position. Callers can count it, read one child
 * or all of them, replace one or all, insert or append an empty child, or remove one. The name has
 * a plain String accessor pair and an xget/xset pair that works on its XmlString form. Factory
 * creates empty instances, parses XML into one, or builds validating streams, and each of these
 * passes the schema type resolved below.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML GlobalNode.
 *
 * This is a complex type.
 */
public interface GlobalNode extends XmlObject
{
    /**
     * Looked up once by handle in the shared type system; each factory call below passes it, so
     * the loader builds and checks GlobalNode content only.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("globalnode20c8type");

    
    /**
     * Gets array of all "node" elements
     */
    com.bea.ld.management.configfile.NodeDocument.Node[] getNodeArray();
    
    /**
     * Gets ith "node" element
     */
    com.bea.ld.management.configfile.NodeDocument.Node getNodeArray(int i);
    
    /**
     * Returns number of "node" element
     */
    int sizeOfNodeArray();
    
    /**
     * Sets array of all "node" element
     */
    void setNodeArray(com.bea.ld.management.configfile.NodeDocument.Node[] nodeArray);
    
    /**
     * Sets ith "node" element
     */
    void setNodeArray(int i, com.bea.ld.management.configfile.NodeDocument.Node node);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "node" element
     */
    com.bea.ld.management.configfile.NodeDocument.Node insertNewNode(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "node" element
     */
    com.bea.ld.management.configfile.NodeDocument.Node addNewNode();
    
    /**
     * Removes the ith "node" element
     */
    void removeNode(int i);
    
    /**
     * Gets the "name" value
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" value
     */
    XmlString xgetName();
    
    /**
     * Sets the "name" value
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" value
     */
    void xsetName(XmlString name);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new GlobalNode from the context type loader, with no options applied.
         */
        public static com.bea.ld.management.configfile.GlobalNode newInstance() {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode newInstance(XmlOptions options) {
          // Hands the caller's options to the loader for this one creation.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.GlobalNode parse(java.lang.String xmlAsString) throws XmlException {
          // Binds XML text to this type; a syntax error raises XmlException rather than returning
          // null.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Text parse with caller options.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalNode parse(java.io.File file) throws XmlException, java.io.IOException {
          // Opens and parses the file; IOException covers read failures, and XmlException covers
          // invalid XML.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.net.URL u) throws XmlException, java.io.IOException {
          // Retrieves the document at the URL before parsing, so network and I/O problems also
          // show up as IOException.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Byte input, parsed the same way as the file form.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Character input from a Reader, parsed the same way.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(org.w3c.dom.Node node) throws XmlException {
          // Works from a DOM node already in memory instead of reading serialized XML.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Reads from a streaming XML source; errors from that stream appear as
          // XMLStreamException.
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.management.configfile.GlobalNode parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.management.configfile.GlobalNode) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Produces a stream that validates events against this type while they pass through,
          // instead of returning a GlobalNode.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // Same validating stream, with options forwarded to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor blocks instances, so the class is used only through its static
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
