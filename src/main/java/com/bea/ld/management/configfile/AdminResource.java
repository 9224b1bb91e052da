package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

/**
 * One adminResource entry as an XML-backed object: getters and setters read and write the XML tree
 * itself, not a separate set of fields. The xpath attribute has no isSet or unset method, so this
 * interface can change it but never remove it. queryRef, defaultValue and useTag are optional.
 * Call isSet first when a missing attribute must be told apart from a value, because getUseTag
 * returns a primitive boolean and cannot report absence. The xget and xset forms work with typed
 * XML values instead of Java strings and booleans.
 */
public interface AdminResource extends XmlObject
{
    /**
     * Resolved when the interface is first initialized, from the type system held by
     * TypeSystemHolder. The handle string must name an entry in that type system. Every Factory
     * method passes this field to the loader, so all of them depend on it.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("adminresource60cetype");
    
    /**
     * Gets the "xpath" attribute
     */
    java.lang.String getXpath();
    
    /**
     * Gets (as xml) the "xpath" attribute
     */
    com.bea.xml.XmlString xgetXpath();
    
    /**
     * Sets the "xpath" attribute
     */
    void setXpath(java.lang.String xpath);
    
    /**
     * Sets (as xml) the "xpath" attribute
     */
    void xsetXpath(com.bea.xml.XmlString xpath);
    
    /**
     * Gets the "queryRef" attribute
     */
    java.lang.String getQueryRef();
    
    /**
     * Gets (as xml) the "queryRef" attribute
     */
    com.bea.xml.XmlString xgetQueryRef();
    
    /**
     * True if has "queryRef" attribute
     */
    boolean isSetQueryRef();
    
    /**
     * Sets the "queryRef" attribute
     */
    void setQueryRef(java.lang.String queryRef);
    
    /**
     * Sets (as xml) the "queryRef" attribute
     */
    void xsetQueryRef(com.bea.xml.XmlString queryRef);
    
    /**
     * Unsets the "queryRef" attribute
     */
    void unsetQueryRef();
    
    /**
     * Gets the "defaultValue" attribute
     */
    java.lang.String getDefaultValue();
    
    /**
     * Gets (as xml) the "defaultValue" attribute
     */
    com.bea.xml.XmlString xgetDefaultValue();
    
    /**
     * True if has "defaultValue" attribute
     */
    boolean isSetDefaultValue();
    
    /**
     * Sets the "defaultValue" attribute
     */
    void setDefaultValue(java.lang.String defaultValue);
    
    /**
     * Sets (as xml) the "defaultValue" attribute
     */
    void xsetDefaultValue(com.bea.xml.XmlString defaultValue);
    
    /**
     * Unsets the "defaultValue" attribute
     */
    void unsetDefaultValue();
    
    /**
     * Gets the "useTag" attribute
     */
    boolean getUseTag();
    
    /**
     * Gets (as xml) the "useTag" attribute
     */
    com.bea.xml.XmlBoolean xgetUseTag();
    
    /**
     * True if has "useTag" attribute
     */
    boolean isSetUseTag();
    
    /**
     * Sets the "useTag" attribute
     */
    void setUseTag(boolean useTag);
    
    /**
     * Sets (as xml) the "useTag" attribute
     */
    void xsetUseTag(com.bea.xml.XmlBoolean useTag);
    
    /**
     * Unsets the "useTag" attribute
     */
    void unsetUseTag();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options. It uses the type loader of the calling
         * thread's context class loader, so that loader must be able to see the schema classes.
         */
        public static com.bea.ld.management.configfile.AdminResource newInstance() {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        /**
         * Same as newInstance() but takes caller options. The no-argument form passes null here.
         */
        public static com.bea.ld.management.configfile.AdminResource newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.AdminResource parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as this type. Malformed XML, or content the loader cannot read
          // as this type, raises XmlException.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        /**
         * Passing null options gives the same result as the one-argument parse.
         */
        public static com.bea.ld.management.configfile.AdminResource parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResource parse(java.io.File file) throws XmlException, java.io.IOException {
          // Can fail with IOException while reading the file, before any XML is checked.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResource parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResource parse(java.net.URL u) throws XmlException, java.io.IOException {
          // Opens and reads the URL. Connection or read failures surface as IOException, not
          // XmlException.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResource parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResource parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // The stream is read as bytes, so the XML declaration or the default XML encoding rules
          // decide the charset, not the platform default.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResource parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResource parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so an encoding named in the XML
          // declaration does not change how the text is decoded.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResource parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param node the DOM node from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResource parse(org.w3c.dom.Node node) throws XmlException {
          // Reads from an existing DOM node, which must hold content of this type.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResource parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /** @param xis the xml input stream from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResource parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          // Consumes events from the XML stream. Stream failures surface as XMLStreamException and
          // content errors as XmlException.
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResource parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.AdminResource) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        /**
         * Builds no object. It returns a stream that checks events against this type as they are
         * read.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AdminResource.type, null );
        }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AdminResource.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
