package com.bea.ld.management.configfile;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

/**
 * An XML GlobalPropertiesConfigurationType.
 *
 * This is a complex type.
 */
public interface GlobalPropertiesConfigurationType extends com.bea.xml.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, and passed by every Factory method
     * so the loader builds or parses this schema type. The handle has to name an entry in the type
     * system of the imported TypeSystemHolder. This file imports a different holder package from
     * the configuration document files, so the handle and the package have to change together.
     */
    public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("globalpropertiesconfigurationtypebe0btype");
    
    /**
     * Gets the "IsEnabled" value
     */
    boolean getIsEnabled();
    
    /**
     * Gets (as xml) the "IsEnabled" value
     */
    com.bea.xml.XmlBoolean xgetIsEnabled();
    
    /**
     * Sets the "IsEnabled" value
     */
    void setIsEnabled(boolean isEnabled);
    
    /**
     * Sets (as xml) the "IsEnabled" value
     */
    void xsetIsEnabled(com.bea.xml.XmlBoolean isEnabled);
    
    /**
     * Gets the "AuditEvaluation" value
     */
    boolean getAuditEvaluation();
    
    /**
     * Gets (as xml) the "AuditEvaluation" value
     */
    com.bea.xml.XmlBoolean xgetAuditEvaluation();
    
    /**
     * Sets the "AuditEvaluation" value
     */
    void setAuditEvaluation(boolean auditEvaluation);
    
    /**
     * Sets (as xml) the "AuditEvaluation" value
     */
    void xsetAuditEvaluation(com.bea.xml.XmlBoolean auditEvaluation);
    
    /**
     * Gets the "AuditConfiguration" value
     */
    boolean getAuditConfiguration();
    
    /**
     * Gets (as xml) the "AuditConfiguration" value
     */
    com.bea.xml.XmlBoolean xgetAuditConfiguration();
    
    /**
     * Sets the "AuditConfiguration" value
     */
    void setAuditConfiguration(boolean auditConfiguration);
    
    /**
     * Sets (as xml) the "AuditConfiguration" value
     */
    void xsetAuditConfiguration(com.bea.xml.XmlBoolean auditConfiguration);
    
    /**
     * Gets the "AuditUpdates" value
     */
    boolean getAuditUpdates();
    
    /**
     * Gets (as xml) the "AuditUpdates" value
     */
    com.bea.xml.XmlBoolean xgetAuditUpdates();
    
    /**
     * Sets the "AuditUpdates" value
     */
    void setAuditUpdates(boolean auditUpdates);
    
    /**
     * Sets (as xml) the "AuditUpdates" value
     */
    void xsetAuditUpdates(com.bea.xml.XmlBoolean auditUpdates);
    
    /**
     * Gets the "SeverityLevel" value
     */
    com.bea.ld.management.configfile.SeverityLevelType.Enum getSeverityLevel();
    
    /**
     * Gets (as xml) the "SeverityLevel" value
     */
    com.bea.ld.management.configfile.SeverityLevelType xgetSeverityLevel();
    
    /**
     * Sets the "SeverityLevel" value
     */
    void setSeverityLevel(com.bea.ld.management.configfile.SeverityLevelType.Enum severityLevel);
    
    /**
     * Sets (as xml) the "SeverityLevel" value
     */
    void xsetSeverityLevel(com.bea.ld.management.configfile.SeverityLevelType severityLevel);
    
    /**
     * Gets the "Asynchronous" value
     */
    boolean getAsynchronous();
    
    /**
     * Gets (as xml) the "Asynchronous" value
     */
    com.bea.xml.XmlBoolean xgetAsynchronous();
    
    /**
     * Sets the "Asynchronous" value
     */
    void setAsynchronous(boolean asynchronous);
    
    /**
     * Sets (as xml) the "Asynchronous" value
     */
    void xsetAsynchronous(com.bea.xml.XmlBoolean asynchronous);
    
    /**
     * Gets the "IsLogged" value
     */
    boolean getIsLogged();
    
    /**
     * Gets (as xml) the "IsLogged" value
     */
    com.bea.xml.XmlBoolean xgetIsLogged();
    
    /**
     * Sets the "IsLogged" value
     */
    void setIsLogged(boolean isLogged);
    
    /**
     * Sets (as xml) the "IsLogged" value
     */
    void xsetIsLogged(com.bea.xml.XmlBoolean isLogged);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance that is not attached to any parsed document. Passing null
         * options gives the loader's defaults.
         */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType newInstance() {
          // The loader comes from the calling thread's context class loader. The cast holds only
          // while that class loader resolves the same classes as this interface; if it does not,
          // the cast can fail with ClassCastException.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        /**
         * Forwards options unchanged. A null argument behaves exactly like newInstance().
         */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType newInstance(com.bea.xml.XmlOptions options) {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // Nothing is read from I/O here, so XmlException is the only declared failure; it is
          // raised when the text cannot be parsed.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        /**
         * The options reach the loader untouched, and the one-argument overload is this call with
         * null. The same pairing holds for every overload below.
         */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          // Reading the file can fail with IOException, kept apart from XmlException for content
          // that cannot be parsed.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so resource or network errors surface as
          // IOException.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          // The stream is consumed as bytes, so the character encoding is worked out from the
          // document and not supplied by the caller.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          // The Reader has already decoded the characters, so an encoding named in the XML
          // declaration does not change how the text is read.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          // A DOM node is already in memory, so no IOException is declared.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Failures of the XMLInputStream itself surface as XMLStreamException, separate from
          // XmlException for content problems.
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        public static com.bea.ld.management.configfile.GlobalPropertiesConfigurationType parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.GlobalPropertiesConfigurationType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        /**
         * Returns a stream that wraps xis and checks its events against this type as they are
         * read, without building an object tree.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, null );
        }
        
        /**
         * Options pass straight through; null matches the one-argument form.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.GlobalPropertiesConfigurationType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
