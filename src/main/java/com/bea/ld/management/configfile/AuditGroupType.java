package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlNCName;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

/**
 * One audit group. It may hold nested auditGroup elements of this same type as well as
 * auditProperty elements, so groups form a tree of any depth, and code that walks it must recurse
 * or keep its own stack. Both child lists use indices from 0 to sizeOf...Array() - 1, and
 * inserting or removing at i shifts the later entries. The name attribute is an XmlNCName: a name
 * without a colon that does not start with a digit, so "db1" is allowed but "1db" and "a:b" are
 * not. name has no isSet or unset method, so this interface can change it but not remove it.
 */
public interface AuditGroupType extends XmlObject
{
    /**
     * Uses the same TypeSystemHolder as AuditGroupDocument. The handle must name an entry in it.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("auditgrouptypeb341type");
    
    /**
     * Gets array of all "auditGroup" elements
     */
    com.bea.ld.management.configfile.AuditGroupType[] getAuditGroupArray();
    
    /**
     * Gets ith "auditGroup" element
     */
    com.bea.ld.management.configfile.AuditGroupType getAuditGroupArray(int i);
    
    /**
     * Returns number of "auditGroup" element
     */
    int sizeOfAuditGroupArray();
    
    /**
     * Sets array of all "auditGroup" element
     */
    void setAuditGroupArray(com.bea.ld.management.configfile.AuditGroupType[] auditGroupArray);
    
    /**
     * Sets ith "auditGroup" element
     */
    void setAuditGroupArray(int i, com.bea.ld.management.configfile.AuditGroupType auditGroup);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "auditGroup" element
     */
    com.bea.ld.management.configfile.AuditGroupType insertNewAuditGroup(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "auditGroup" element
     */
    com.bea.ld.management.configfile.AuditGroupType addNewAuditGroup();
    
    /**
     * Removes the ith "auditGroup" element
     */
    void removeAuditGroup(int i);
    
    /**
     * Gets array of all "auditProperty" elements
     */
    com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty[] getAuditPropertyArray();
    
    /**
     * Gets ith "auditProperty" element
     */
    com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty getAuditPropertyArray(int i);
    
    /**
     * Returns number of "auditProperty" element
     */
    int sizeOfAuditPropertyArray();
    
    /**
     * Sets array of all "auditProperty" element
     */
    void setAuditPropertyArray(com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty[] auditPropertyArray);
    
    /**
     * Sets ith "auditProperty" element
     */
    void setAuditPropertyArray(int i, com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty auditProperty);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "auditProperty" element
     */
    com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty insertNewAuditProperty(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "auditProperty" element
     */
    com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty addNewAuditProperty();
    
    /**
     * Removes the ith "auditProperty" element
     */
    void removeAuditProperty(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    XmlNCName xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(XmlNCName name);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.bea.ld.management.configfile.AuditGroupType newInstance() {
          // A new group has no nested groups and no properties, so both sizeOf methods return 0.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType newInstance(XmlOptions options) {
          // Null options behave like the no-argument form.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as auditGroup content. AuditGroupDocument.Factory is the counterpart
          // for input treated as a whole document with that root element.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.io.File file) throws XmlException, java.io.IOException {
          // File, URL, stream and reader forms can also throw IOException from the underlying
          // read.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Bytes are decoded using the XML declaration or the default XML encoding rules.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param node the DOM node from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupType parse(org.w3c.dom.Node node) throws XmlException {
          // The DOM node must hold content of this type, or XmlException is thrown.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        /** @param xis the xml input stream from which to load an xml document */
        public static com.bea.ld.management.configfile.AuditGroupType parse(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          // Stream failures surface as XMLStreamException and content errors as XmlException.
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static com.bea.ld.management.configfile.AuditGroupType parse(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.AuditGroupType) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws XmlException, weblogic.xml.stream.XMLStreamException {
          // Returns a stream that checks events against this type, nested groups included, as they
          // are read, instead of building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AuditGroupType.type, null );
        }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, weblogic.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.AuditGroupType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
