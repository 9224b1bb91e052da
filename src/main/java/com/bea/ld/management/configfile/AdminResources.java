/*
 * Defines the XMLBeans binding for a schema type that holds a repeating list of adminResource
 * elements, each exposed as an AdminResource bean. The type constant is resolved once, when the
 * interface is initialised, and every Factory method passes that same constant to the context type
 * loader, so the factory and the typed accessors share one type definition. A caller gets a bean
 * from Factory.newInstance or one of the parse overloads, then reads or edits the list with the
 * indexed accessors. Those accessors address elements by position, from 0 up to
 * sizeOfAdminResourceArray() minus one.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

/**
 * Because it extends XmlObject, every instance also carries the generic XMLBeans operations, such
 * as validation and saving, alongside the list accessors declared here.
 */
public interface AdminResources extends XmlObject
{
    /**
     * Resolved once, by handle, from the type system held by TypeSystemHolder when the interface
     * is initialised. Every Factory method passes this value to the loader, so changing it changes
     * what all of them create and accept.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("adminresourcesa619type");
    
    /**
     * Gets array of all "adminResource" elements
     */
    com.bea.ld.management.configfile.AdminResource[] getAdminResourceArray();
    
    /**
     * Gets ith "adminResource" element
     */
    com.bea.ld.management.configfile.AdminResource getAdminResourceArray(int i);
    
    /**
     * Returns number of "adminResource" element
     */
    int sizeOfAdminResourceArray();
    
    /**
     * Sets array of all "adminResource" element
     */
    void setAdminResourceArray(com.bea.ld.management.configfile.AdminResource[] adminResourceArray);
    
    /**
     * Sets ith "adminResource" element
     */
    void setAdminResourceArray(int i, com.bea.ld.management.configfile.AdminResource AdminResource);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "adminResource" element
     */
    com.bea.ld.management.configfile.AdminResource insertNewAdminResource(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "adminResource" element
     */
    com.bea.ld.management.configfile.AdminResource addNewAdminResource();
    
    /**
     * Removes the ith "adminResource" element
     */
    void removeAdminResource(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance through the type loader of the current context,
         * with no options. The cast relies on the loader building an object of this interface for
         * the given type.
         */
        public static com.bea.ld.management.configfile.AdminResources newInstance() {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        /**
         * Passes the caller's options through unchanged. Passing null here behaves the same as the
         * no-argument form, because that form itself passes null.
         */
        public static com.bea.ld.management.configfile.AdminResources newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.AdminResources parse(java.lang.String xmlAsString) throws XmlException {
          // Treats the whole string as one XML document of this type and uses no options. A parse
          // failure surfaces as XmlException.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        /**
         * Every source kind below comes in this same pair: the one-argument form fixes the options
         * to null, and the two-argument form forwards them.
         */
        public static com.bea.ld.management.configfile.AdminResources parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResources parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the named file through the loader. Besides XmlException for bad XML, file-access
          // failures propagate as IOException.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResources parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResources parse(java.net.URL u) throws XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so network or access failures arrive as
          // IOException.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResources parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResources parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Reads from the stream's current position and leaves character decoding to the loader.
          // The Reader overload differs here, because the caller's reader has already decoded the
          // text.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResources parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResources parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // The text is already decoded into characters, so the reader's own encoding choice
          // decides how the bytes were interpreted.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResources parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param node the DOM node from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResources parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the bean from an existing DOM node instead of from text. Only XmlException is
          // declared, since this path reads no stream.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResources parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /** @param xis the xml input stream from which to load an xml document */
        public static com.bea.ld.management.configfile.AdminResources parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          // Consumes events from a WebLogic XML stream. Stream read errors arrive as
          // XMLStreamException alongside XmlException.
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        public static com.bea.ld.management.configfile.AdminResources parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.AdminResources) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        /**
         * Unlike the parse overloads, this returns a stream rather than a bean. The loader wraps
         * xis so that its events are validated against this type as the caller reads them, here
         * with no options.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AdminResources.type, null );
        }
        
        /**
         * Same wrapping as above, with the caller's options forwarded to the loader.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AdminResources.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
