package com.bea.ld.management.configfile;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

/**
 * An XML LiquidDataApplicationConfiguration.
 *
 * This is a document type.
 */
public interface LiquidDataApplicationConfigurationDocument extends com.bea.xml.XmlObject
{
    /**
     * The document type wraps the single LiquidDataApplicationConfiguration root element, whose
     * own type is resolved separately below. Both handles come from the same holder that
     * NodeDocument uses, so these types share one type system.
     */
    public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("liquiddataapplicationconfiguration1fbfdoctype");
    
    /**
     * Gets the "LiquidDataApplicationConfiguration" element
     */
    com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration getLiquidDataApplicationConfiguration();
    
    /**
     * Sets the "LiquidDataApplicationConfiguration" element
     */
    void setLiquidDataApplicationConfiguration(com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration liquidDataApplicationConfiguration);
    
    /**
     * Appends and returns a new empty "LiquidDataApplicationConfiguration" element
     */
    com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration addNewLiquidDataApplicationConfiguration();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element. The root exists only after
         * addNewLiquidDataApplicationConfiguration or setLiquidDataApplicationConfiguration
         * supplies one.
         */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument newInstance() {
          // The cast depends on the calling thread's context class loader resolving the same
          // classes as this interface.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        /**
         * A null options argument behaves exactly like newInstance().
         */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument newInstance(com.bea.xml.XmlOptions options) {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // Parses a whole configuration document. Reach the root through
          // getLiquidDataApplicationConfiguration; the inner type's Factory offers no parse
          // methods, so this Factory is the only way to load a configuration from text.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        /**
         * Options reach the loader untouched, and the one-argument overload is this call with
         * null. The same pairing holds for each overload below.
         */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          // File read errors surface as IOException, and unparsable content as XmlException.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          // The loader opens the URL itself, so resource or network failures appear as
          // IOException.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          // The input is bytes, so the encoding is taken from the document rather than from the
          // caller.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          // Characters come already decoded from the Reader, so the encoding in the XML
          // declaration does not change how they are read.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          // No IOException is declared, because the DOM node is already in memory.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Problems in the XMLInputStream itself surface as XMLStreamException, distinct from
          // XmlException.
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        /**
         * Wraps xis so that its events are checked against the document type as they are read,
         * instead of returning a parsed object.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, null );
        }
        
        /**
         * Options pass straight through; null matches the one-argument form.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML LiquidDataApplicationConfiguration.
     *
     * This is a complex type.
     */
    public interface LiquidDataApplicationConfiguration extends com.bea.xml.XmlObject
    {
        /**
         * This is the type of the root element itself, distinct from the document type above.
         * ApplicationName, LoggingLevel, CacheEnabled and AccessControlEnabled have no isSet or
         * unset methods, so callers cannot test for them or remove them. Every other member has an
         * isSet/unset pair. The int getters for the MaxNumberOf values cannot express absence, so
         * check isSet before trusting what they return.
         */
        public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("liquiddataapplicationconfigurationbb57elemtype");
        
        /**
         * Gets the "ApplicationName" value
         */
        java.lang.String getApplicationName();
        
        /**
         * Gets (as xml) the "ApplicationName" value
         */
        com.bea.xml.XmlString xgetApplicationName();
        
        /**
         * Sets the "ApplicationName" value
         */
        void setApplicationName(java.lang.String applicationName);
        
        /**
         * Sets (as xml) the "ApplicationName" value
         */
        void xsetApplicationName(com.bea.xml.XmlString applicationName);
        
        /**
         * Gets the "LoggingLevel" value
         */
        java.lang.String getLoggingLevel();
        
        /**
         * Gets (as xml) the "LoggingLevel" value
         */
        com.bea.xml.XmlString xgetLoggingLevel();
        
        /**
         * Sets the "LoggingLevel" value
         */
        void setLoggingLevel(java.lang.String loggingLevel);
        
        /**
         * Sets (as xml) the "LoggingLevel" value
         */
        void xsetLoggingLevel(com.bea.xml.XmlString loggingLevel);
        
        /**
         * Gets the "MaxNumberOfQueryPlanCached" value
         */
        int getMaxNumberOfQueryPlanCached();
        
        /**
         * Gets (as xml) the "MaxNumberOfQueryPlanCached" value
         */
        com.bea.xml.XmlInt xgetMaxNumberOfQueryPlanCached();
        
        /**
         * True if has "MaxNumberOfQueryPlanCached" value
         */
        boolean isSetMaxNumberOfQueryPlanCached();
        
        /**
         * Sets the "MaxNumberOfQueryPlanCached" value
         */
        void setMaxNumberOfQueryPlanCached(int maxNumberOfQueryPlanCached);
        
        /**
         * Sets (as xml) the "MaxNumberOfQueryPlanCached" value
         */
        void xsetMaxNumberOfQueryPlanCached(com.bea.xml.XmlInt maxNumberOfQueryPlanCached);
        
        /**
         * Unsets the "MaxNumberOfQueryPlanCached" value
         */
        void unsetMaxNumberOfQueryPlanCached();
        
        /**
         * Gets the "CacheEnabled" value
         */
        boolean getCacheEnabled();
        
        /**
         * Gets (as xml) the "CacheEnabled" value
         */
        com.bea.xml.XmlBoolean xgetCacheEnabled();
        
        /**
         * Sets the "CacheEnabled" value
         */
        void setCacheEnabled(boolean cacheEnabled);
        
        /**
         * Sets (as xml) the "CacheEnabled" value
         */
        void xsetCacheEnabled(com.bea.xml.XmlBoolean cacheEnabled);
        
        /**
         * Gets the "AccessControlEnabled" value
         */
        boolean getAccessControlEnabled();
        
        /**
         * Gets (as xml) the "AccessControlEnabled" value
         */
        com.bea.xml.XmlBoolean xgetAccessControlEnabled();
        
        /**
         * Sets the "AccessControlEnabled" value
         */
        void setAccessControlEnabled(boolean accessControlEnabled);
        
        /**
         * Sets (as xml) the "AccessControlEnabled" value
         */
        void xsetAccessControlEnabled(com.bea.xml.XmlBoolean accessControlEnabled);
        
        /**
         * Gets the "JDBCMetadataAccessControlEnabled" value
         */
        boolean getJDBCMetadataAccessControlEnabled();
        
        /**
         * Gets (as xml) the "JDBCMetadataAccessControlEnabled" value
         */
        com.bea.xml.XmlBoolean xgetJDBCMetadataAccessControlEnabled();
        
        /**
         * True if has "JDBCMetadataAccessControlEnabled" value
         */
        boolean isSetJDBCMetadataAccessControlEnabled();
        
        /**
         * Sets the "JDBCMetadataAccessControlEnabled" value
         */
        void setJDBCMetadataAccessControlEnabled(boolean jdbcMetadataAccessControlEnabled);
        
        /**
         * Sets (as xml) the "JDBCMetadataAccessControlEnabled" value
         */
        void xsetJDBCMetadataAccessControlEnabled(com.bea.xml.XmlBoolean jdbcMetadataAccessControlEnabled);
        
        /**
         * Unsets the "JDBCMetadataAccessControlEnabled" value
         */
        void unsetJDBCMetadataAccessControlEnabled();
        
        /**
         * Gets the "CacheDataSourceName" value
         */
        java.lang.String getCacheDataSourceName();
        
        /**
         * Gets (as xml) the "CacheDataSourceName" value
         */
        com.bea.xml.XmlString xgetCacheDataSourceName();
        
        /**
         * True if has "CacheDataSourceName" value
         */
        boolean isSetCacheDataSourceName();
        
        /**
         * Sets the "CacheDataSourceName" value
         */
        void setCacheDataSourceName(java.lang.String cacheDataSourceName);
        
        /**
         * Sets (as xml) the "CacheDataSourceName" value
         */
        void xsetCacheDataSourceName(com.bea.xml.XmlString cacheDataSourceName);
        
        /**
         * Unsets the "CacheDataSourceName" value
         */
        void unsetCacheDataSourceName();
        
        /**
         * Gets the "CacheTableName" value
         */
        java.lang.String getCacheTableName();
        
        /**
         * Gets (as xml) the "CacheTableName" value
         */
        com.bea.xml.XmlString xgetCacheTableName();
        
        /**
         * True if has "CacheTableName" value
         */
        boolean isSetCacheTableName();
        
        /**
         * Sets the "CacheTableName" value
         */
        void setCacheTableName(java.lang.String cacheTableName);
        
        /**
         * Sets (as xml) the "CacheTableName" value
         */
        void xsetCacheTableName(com.bea.xml.XmlString cacheTableName);
        
        /**
         * Unsets the "CacheTableName" value
         */
        void unsetCacheTableName();
        
        /**
         * Gets the "MaxNumberOfThread" value
         */
        int getMaxNumberOfThread();
        
        /**
         * Gets (as xml) the "MaxNumberOfThread" value
         */
        com.bea.xml.XmlInt xgetMaxNumberOfThread();
        
        /**
         * True if has "MaxNumberOfThread" value
         */
        boolean isSetMaxNumberOfThread();
        
        /**
         * Sets the "MaxNumberOfThread" value
         */
        void setMaxNumberOfThread(int maxNumberOfThread);
        
        /**
         * Sets (as xml) the "MaxNumberOfThread" value
         */
        void xsetMaxNumberOfThread(com.bea.xml.XmlInt maxNumberOfThread);
        
        /**
         * Unsets the "MaxNumberOfThread" value
         */
        void unsetMaxNumberOfThread();
        
        /**
         * Gets the "MaxNumberOfThreadPerQuery" value
         */
        int getMaxNumberOfThreadPerQuery();
        
        /**
         * Gets (as xml) the "MaxNumberOfThreadPerQuery" value
         */
        com.bea.xml.XmlInt xgetMaxNumberOfThreadPerQuery();
        
        /**
         * True if has "MaxNumberOfThreadPerQuery" value
         */
        boolean isSetMaxNumberOfThreadPerQuery();
        
        /**
         * Sets the "MaxNumberOfThreadPerQuery" value
         */
        void setMaxNumberOfThreadPerQuery(int maxNumberOfThreadPerQuery);
        
        /**
         * Sets (as xml) the "MaxNumberOfThreadPerQuery" value
         */
        void xsetMaxNumberOfThreadPerQuery(com.bea.xml.XmlInt maxNumberOfThreadPerQuery);
        
        /**
         * Unsets the "MaxNumberOfThreadPerQuery" value
         */
        void unsetMaxNumberOfThreadPerQuery();
        
        /**
         * Gets the "DSConfigurations" element
         */
        com.bea.ld.management.configfile.DSConfigurations getDSConfigurations();
        
        /**
         * True if has "DSConfigurations" element
         */
        boolean isSetDSConfigurations();
        
        /**
         * Sets the "DSConfigurations" element
         */
        void setDSConfigurations(com.bea.ld.management.configfile.DSConfigurations dsConfigurations);
        
        /**
         * Appends and returns a new empty "DSConfigurations" element
         */
        com.bea.ld.management.configfile.DSConfigurations addNewDSConfigurations();
        
        /**
         * Unsets the "DSConfigurations" element
         */
        void unsetDSConfigurations();
        
        /**
         * Gets the "DataDrivenQueries" value
         */
        java.lang.String getDataDrivenQueries();
        
        /**
         * Gets (as xml) the "DataDrivenQueries" value
         */
        com.bea.xml.XmlString xgetDataDrivenQueries();
        
        /**
         * True if has "DataDrivenQueries" value
         */
        boolean isSetDataDrivenQueries();
        
        /**
         * Sets the "DataDrivenQueries" value
         */
        void setDataDrivenQueries(java.lang.String dataDrivenQueries);
        
        /**
         * Sets (as xml) the "DataDrivenQueries" value
         */
        void xsetDataDrivenQueries(com.bea.xml.XmlString dataDrivenQueries);
        
        /**
         * Unsets the "DataDrivenQueries" value
         */
        void unsetDataDrivenQueries();
        
        /**
         * Gets the "Properties" element
         */
        com.bea.ld.management.configfile.Properties getProperties();
        
        /**
         * True if has "Properties" element
         */
        boolean isSetProperties();
        
        /**
         * Sets the "Properties" element
         */
        void setProperties(com.bea.ld.management.configfile.Properties properties);
        
        /**
         * Appends and returns a new empty "Properties" element
         */
        com.bea.ld.management.configfile.Properties addNewProperties();
        
        /**
         * Unsets the "Properties" element
         */
        void unsetProperties();
        
        /**
         * Gets the "PhysicalSources" element
         */
        com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources getPhysicalSources();
        
        /**
         * True if has "PhysicalSources" element
         */
        boolean isSetPhysicalSources();
        
        /**
         * Sets the "PhysicalSources" element
         */
        void setPhysicalSources(com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources physicalSources);
        
        /**
         * Appends and returns a new empty "PhysicalSources" element
         */
        com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources addNewPhysicalSources();
        
        /**
         * Unsets the "PhysicalSources" element
         */
        void unsetPhysicalSources();
        
        /**
         * Gets the "GlobalPropertiesConfiguration" element
         */
        com.bea.ld.management.configfile.GlobalNode getGlobalPropertiesConfiguration();
        
        /**
         * True if has "GlobalPropertiesConfiguration" element
         */
        boolean isSetGlobalPropertiesConfiguration();
        
        /**
         * Sets the "GlobalPropertiesConfiguration" element
         */
        void setGlobalPropertiesConfiguration(com.bea.ld.management.configfile.GlobalNode globalPropertiesConfiguration);
        
        /**
         * Appends and returns a new empty "GlobalPropertiesConfiguration" element
         */
        com.bea.ld.management.configfile.GlobalNode addNewGlobalPropertiesConfiguration();
        
        /**
         * Unsets the "GlobalPropertiesConfiguration" element
         */
        void unsetGlobalPropertiesConfiguration();
        
        /**
         * Gets the "AuditNode" element
         */
        com.bea.ld.management.configfile.AuditNode getAuditNode();
        
        /**
         * True if has "AuditNode" element
         */
        boolean isSetAuditNode();
        
        /**
         * Sets the "AuditNode" element
         */
        void setAuditNode(com.bea.ld.management.configfile.AuditNode auditNode);
        
        /**
         * Appends and returns a new empty "AuditNode" element
         */
        com.bea.ld.management.configfile.AuditNode addNewAuditNode();
        
        /**
         * Unsets the "AuditNode" element
         */
        void unsetAuditNode();
        
        /**
         * Gets the "SQLStatementSubstitutionRules" element
         */
        com.bea.ld.management.configfile.SQLStatementSubstitutionRules getSQLStatementSubstitutionRules();
        
        /**
         * True if has "SQLStatementSubstitutionRules" element
         */
        boolean isSetSQLStatementSubstitutionRules();
        
        /**
         * Sets the "SQLStatementSubstitutionRules" element
         */
        void setSQLStatementSubstitutionRules(com.bea.ld.management.configfile.SQLStatementSubstitutionRules sqlStatementSubstitutionRules);
        
        /**
         * Appends and returns a new empty "SQLStatementSubstitutionRules" element
         */
        com.bea.ld.management.configfile.SQLStatementSubstitutionRules addNewSQLStatementSubstitutionRules();
        
        /**
         * Unsets the "SQLStatementSubstitutionRules" element
         */
        void unsetSQLStatementSubstitutionRules();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Only newInstance exists here. A standalone configuration element cannot be parsed
             * through this Factory, so load the enclosing document and take its root element.
             */
            public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration newInstance() {
              // The cast relies on the context class loader resolving the same classes as this
              // interface.
              return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration.type, null );
            }
            
            /**
             * A null options argument behaves exactly like newInstance().
             */
            public static com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration newInstance(com.bea.xml.XmlOptions options) {
              return (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
