package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlException;
import com.bea.xml.XmlInt;
import com.bea.xml.XmlLong;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML FunctionConfiguration.
 *
 * This is a complex type.
 */
public interface FunctionConfiguration extends XmlObject
{
    /**
     * Resolved once by handle from the shared type system, and every Factory method depends on it.
     * Only cacheEnabled, TTL, numberOfCachedEntry and mayBeAuditedInlined have isSet and unset
     * methods, so only those may be left out. cacheDenied, isAudited, uri, localName and arity
     * have no such methods, so callers cannot test for them or remove them. A primitive getter
     * such as getTTL or getNumberOfCachedEntry cannot signal absence through its return value, so
     * call the matching isSet first. The x-getters and x-setters work on the XML typed values
     * (XmlBoolean, XmlLong, XmlInt, XmlString) rather than on Java primitives and strings.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("functionconfiguration1fcftype");
    
    /**
     * Gets the "cacheDenied" value
     */
    boolean getCacheDenied();
    
    /**
     * Gets (as xml) the "cacheDenied" value
     */
    XmlBoolean xgetCacheDenied();
    
    /**
     * Sets the "cacheDenied" value
     */
    void setCacheDenied(boolean cacheDenied);
    
    /**
     * Sets (as xml) the "cacheDenied" value
     */
    void xsetCacheDenied(XmlBoolean cacheDenied);
    
    /**
     * Gets the "cacheEnabled" value
     */
    boolean getCacheEnabled();
    
    /**
     * Gets (as xml) the "cacheEnabled" value
     */
    XmlBoolean xgetCacheEnabled();
    
    /**
     * True if has "cacheEnabled" value
     */
    boolean isSetCacheEnabled();
    
    /**
     * Sets the "cacheEnabled" value
     */
    void setCacheEnabled(boolean cacheEnabled);
    
    /**
     * Sets (as xml) the "cacheEnabled" value
     */
    void xsetCacheEnabled(XmlBoolean cacheEnabled);
    
    /**
     * Unsets the "cacheEnabled" value
     */
    void unsetCacheEnabled();
    
    /**
     * Gets the "TTL" value
     */
    long getTTL();
    
    /**
     * Gets (as xml) the "TTL" value
     */
    XmlLong xgetTTL();
    
    /**
     * True if has "TTL" value
     */
    boolean isSetTTL();
    
    /**
     * Sets the "TTL" value
     */
    void setTTL(long ttl);
    
    /**
     * Sets (as xml) the "TTL" value
     */
    void xsetTTL(XmlLong ttl);
    
    /**
     * Unsets the "TTL" value
     */
    void unsetTTL();
    
    /**
     * Gets the "numberOfCachedEntry" value
     */
    int getNumberOfCachedEntry();
    
    /**
     * Gets (as xml) the "numberOfCachedEntry" value
     */
    XmlInt xgetNumberOfCachedEntry();
    
    /**
     * True if has "numberOfCachedEntry" value
     */
    boolean isSetNumberOfCachedEntry();
    
    /**
     * Sets the "numberOfCachedEntry" value
     */
    void setNumberOfCachedEntry(int numberOfCachedEntry);
    
    /**
     * Sets (as xml) the "numberOfCachedEntry" value
     */
    void xsetNumberOfCachedEntry(XmlInt numberOfCachedEntry);
    
    /**
     * Unsets the "numberOfCachedEntry" value
     */
    void unsetNumberOfCachedEntry();
    
    /**
     * Gets the "isAudited" value
     */
    boolean getIsAudited();
    
    /**
     * Gets (as xml) the "isAudited" value
     */
    XmlBoolean xgetIsAudited();
    
    /**
     * Sets the "isAudited" value
     */
    void setIsAudited(boolean isAudited);
    
    /**
     * Sets (as xml) the "isAudited" value
     */
    void xsetIsAudited(XmlBoolean isAudited);
    
    /**
     * Gets the "mayBeAuditedInlined" value
     */
    boolean getMayBeAuditedInlined();
    
    /**
     * Gets (as xml) the "mayBeAuditedInlined" value
     */
    XmlBoolean xgetMayBeAuditedInlined();
    
    /**
     * True if has "mayBeAuditedInlined" value
     */
    boolean isSetMayBeAuditedInlined();
    
    /**
     * Sets the "mayBeAuditedInlined" value
     */
    void setMayBeAuditedInlined(boolean mayBeAuditedInlined);
    
    /**
     * Sets (as xml) the "mayBeAuditedInlined" value
     */
    void xsetMayBeAuditedInlined(XmlBoolean mayBeAuditedInlined);
    
    /**
     * Unsets the "mayBeAuditedInlined" value
     */
    void unsetMayBeAuditedInlined();
    
    /**
     * Gets the "uri" value
     */
    java.lang.String getUri();
    
    /**
     * Gets (as xml) the "uri" value
     */
    XmlString xgetUri();
    
    /**
     * Sets the "uri" value
     */
    void setUri(java.lang.String uri);
    
    /**
     * Sets (as xml) the "uri" value
     */
    void xsetUri(XmlString uri);
    
    /**
     * Gets the "localName" value
     */
    java.lang.String getLocalName();
    
    /**
     * Gets (as xml) the "localName" value
     */
    XmlString xgetLocalName();
    
    /**
     * Sets the "localName" value
     */
    void setLocalName(java.lang.String localName);
    
    /**
     * Sets (as xml) the "localName" value
     */
    void xsetLocalName(XmlString localName);
    
    /**
     * Gets the "arity" value
     */
    int getArity();
    
    /**
     * Gets (as xml) the "arity" value
     */
    XmlInt xgetArity();
    
    /**
     * Sets the "arity" value
     */
    void setArity(int arity);
    
    /**
     * Sets (as xml) the "arity" value
     */
    void xsetArity(XmlInt arity);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Unlike the enumerated type, this Factory has no newValue, so it offers only newInstance
         * and the parse forms.
         */
        public static com.bea.ld.management.configfile.FunctionConfiguration newInstance() {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Passes the given options to the loader; the no-argument form passes null, which means
         * defaults.
         */
        public static com.bea.ld.management.configfile.FunctionConfiguration newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML, with this schema type as the expected type; a failure raises
          // XmlException.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the whole file. IOException reports read failures and XmlException reports parse
          // failures.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.net.URL u) throws XmlException, java.io.IOException {
          // The URL is opened and read here, so access or network errors surface as IOException.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Byte-stream input: read errors raise IOException, and bad XML raises XmlException.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Character input, with the same exceptions as the InputStream form.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the value from an existing DOM node instead of text, so only XmlException is
          // declared.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Reads from a WebLogic XML event stream; stream errors raise XMLStreamException.
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.management.configfile.FunctionConfiguration parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.management.configfile.FunctionConfiguration) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream that validates events against this type as they are read, not a
          // parsed object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private, because the class holds only static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
