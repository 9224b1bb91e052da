/*
 * Binds dependentsType, a simple XML list type whose items are strings; EndpointDocument.Endpoint
 * uses it as the value type of its dependents attribute. The value is carried as a java.util.List.
 * In its lexical form the items are separated by whitespace, so a list holding "a" and "b" is
 * written as "a b". An item that itself contains whitespace would therefore split into several
 * items when it is read back. The Factory builds values either from Java objects, through the
 * SchemaType, or by parsing, through the context type loader.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlAnySimpleType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import org.w3c.dom.Node;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML dependentsType(@http://www.bea.com/ld/management/configfile).
 *
 * This is a list type whose items are XmlString.
 */
public interface DependentsType extends XmlAnySimpleType
{
    /**
     * Items as Java Strings, in document order.
     */
    List getListValue();
    /**
     * The same items as XmlString objects, matching the item type of this list.
     */
    List xgetListValue();
    /**
     * Replaces the whole list at once; this interface has no per-item setter.
     */
    void setListValue(List list);
    /** @deprecated */
    List listValue();
    /** @deprecated */
    List xlistValue();
    /** @deprecated */
    void set(List list);
    /**
     * Resolved once from the shared configfile type system; newValue calls it directly, and the
     * other Factory methods pass it to the loader.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("dependentstype3111type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a Java object, such as a List of Strings, into a dependentsType value through
         * the SchemaType itself rather than through the context type loader.
         */
        public static DependentsType newValue(java.lang.Object obj) {
          return (DependentsType) type.newValue( obj ); }
        
        /**
         * Creates an empty list value through the context type loader.
         */
        public static DependentsType newInstance() {
          return (DependentsType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's options reach the loader
         * unchanged.
         */
        public static DependentsType newInstance(XmlOptions options) {
          return (DependentsType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static DependentsType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML and binds it to this list type; a malformed or unbindable
          // input is reported as XmlException.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static DependentsType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static DependentsType parse(File file) throws XmlException, IOException {
          // Reads the file; read failures surface as IOException and XML problems as XmlException.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static DependentsType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static DependentsType parse(URL u) throws XmlException, IOException {
          // Loads from the URL, with the same failure kinds as the File overloads.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static DependentsType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static DependentsType parse(InputStream is) throws XmlException, IOException {
          // Byte input, so the XML parser works out the encoding from the document itself.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static DependentsType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static DependentsType parse(Reader r) throws XmlException, IOException {
          // Character input, already decoded.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static DependentsType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static DependentsType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // StAX input; XmlException is the only declared exception.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static DependentsType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static DependentsType parse(Node node) throws XmlException {
          // Binds a DOM node to this list type.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static DependentsType parse(Node node, XmlOptions options) throws XmlException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static DependentsType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Marked deprecated; takes the older weblogic.xml.stream input and can also throw its
          // XMLStreamException.
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static DependentsType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (DependentsType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapped stream, not a value: the loader checks the events of xis against
          // type, and the caller still has to read them.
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
