/*
 * Defines the XMLBeans binding for a document whose root is a single auditGroup element, with that
 * element's content typed as AuditGroupType. A bean of this type stands for the whole document.
 * Callers parse a file, stream or node into it and then descend with getAuditGroup, or they build
 * one with Factory.newInstance followed by addNewAuditGroup and fill in the returned element. All
 * Factory methods hand the type constant to the context type loader, so they all create and read
 * this same document type.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

/**
 * A document-level wrapper: the audit content itself lives in the AuditGroupType returned by its
 * accessors, not in this bean.
 */
public interface AuditGroupDocument extends XmlObject
{
    /**
     * Resolved once by handle from the type system held by TypeSystemHolder. Every Factory method
     * depends on this constant to tell the loader which document type to build.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("auditgroupff77doctype");
    
    /**
     * Gets the "auditGroup" element
     */
    com.bea.ld.management.configfile.AuditGroupType getAuditGroup();
    
    /**
     * Sets the "auditGroup" element
     */
    void setAuditGroup(com.bea.ld.management.configfile.AuditGroupType auditGroup);
    
    /**
     * Appends and returns a new empty "auditGroup" element
     */
    com.bea.ld.management.configfile.AuditGroupType addNewAuditGroup();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet, using no options. Callers normally
         * follow this with addNewAuditGroup before any content can be set.
         */
        public static com.bea.ld.management.configfile.AuditGroupDocument newInstance() {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        /**
         * Forwards the caller's options to the loader. A null here matches the no-argument form,
         * which passes null itself.
         */
        public static com.bea.ld.management.configfile.AuditGroupDocument newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as a complete document of this type. Parse errors are reported as
          // XmlException.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        /**
         * Each input kind from here on has this pair: the one-argument form passes null options,
         * and the two-argument form forwards the caller's.
         */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Loads from a file. Read problems such as an unreadable path come out as IOException,
          // separate from XML errors.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          // The URL is opened and read by the loader, so connection failures surface as
          // IOException.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Byte input starts at the stream's current position, and the loader works out the
          // character decoding.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // The reader supplies characters that are already decoded, so no encoding detection
          // applies on this path.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param node the DOM node from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Takes an existing DOM node as the source. Only XmlException is declared because no
          // stream is read.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /** @param xis the xml input stream from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          // Pulls events from a WebLogic XML stream. Failures reading that stream are reported as
          // XMLStreamException.
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupDocument parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.AuditGroupDocument) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        /**
         * Returns a wrapped stream instead of a document. Events read from it are validated
         * against this document type, with no options.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AuditGroupDocument.type, null );
        }
        
        /**
         * Same validating wrapper, but with the caller's options passed to the loader.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AuditGroupDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
