package com.bea.ld.index.sql;

/**
 * An XML document.
 */
public interface CatalogDocument extends com.bea.xml.XmlObject
{
    /**
     * Document-level type covering the whole XML document, whose root is the "catalog" element.
     * Parse through this type's Factory, then call getCatalog to reach the content.
     */
    public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
        schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder.typeSystem.resolveHandle("catalog3580doctype");
    
    /**
     * Gets the "catalog" element
     */
    com.bea.ld.index.sql.CatalogDocument.Catalog getCatalog();
    
    /**
     * Sets the "catalog" element
     */
    void setCatalog(com.bea.ld.index.sql.CatalogDocument.Catalog catalog);
    
    /**
     * Appends and returns a new empty "catalog" element
     */
    com.bea.ld.index.sql.CatalogDocument.Catalog addNewCatalog();
    
    /**
     * The "catalog" element type.
     */
    public interface Catalog extends com.bea.xml.XmlObject
    {
        /**
         * Element type for catalog: an ordered list of "schema" children plus a "name" string.
         * Indexed schema methods count from 0, and insertNewSchema(i) shifts the element at i and
         * every later one up by one. For example, with three schemas, insertNewSchema(1) moves the
         * old index 1 to index 2 and makes sizeOfSchemaArray return 4.
         */
        public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
            schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder.typeSystem.resolveHandle("catalog02dbelemtype");
        
        /**
         * Gets array of all "schema" elements
         */
        com.bea.ld.index.sql.SchemaDocument.Schema[] getSchemaArray();
        
        /**
         * Gets ith "schema" element
         */
        com.bea.ld.index.sql.SchemaDocument.Schema getSchemaArray(int i);
        
        /**
         * Returns number of "schema" element
         */
        int sizeOfSchemaArray();
        
        /**
         * Sets array of all "schema" element
         */
        void setSchemaArray(com.bea.ld.index.sql.SchemaDocument.Schema[] schemaArray);
        
        /**
         * Sets ith "schema" element
         */
        void setSchemaArray(int i, com.bea.ld.index.sql.SchemaDocument.Schema schema);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "schema" element
         */
        com.bea.ld.index.sql.SchemaDocument.Schema insertNewSchema(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "schema" element
         */
        com.bea.ld.index.sql.SchemaDocument.Schema addNewSchema();
        
        /**
         * Removes the ith "schema" element
         */
        void removeSchema(int i);
        
        /**
         * Gets the "name" value
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" value
         */
        com.bea.xml.XmlString xgetName();
        
        /**
         * Sets the "name" value
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" value
         */
        void xsetName(com.bea.xml.XmlString name);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Catalog.Factory offers only newInstance and no parse methods. A catalog read from a
             * source comes in through CatalogDocument.Factory.parse followed by getCatalog.
             */
            public static com.bea.ld.index.sql.CatalogDocument.Catalog newInstance() {
              return (com.bea.ld.index.sql.CatalogDocument.Catalog) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Null options select the loader defaults.
             */
            public static com.bea.ld.index.sql.CatalogDocument.Catalog newInstance(com.bea.xml.XmlOptions options) {
              return (com.bea.ld.index.sql.CatalogDocument.Catalog) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * A new document holds no catalog element yet. Call addNewCatalog before adding schemas or
         * setting the name.
         */
        public static com.bea.ld.index.sql.CatalogDocument newInstance() {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.index.sql.CatalogDocument newInstance(com.bea.xml.XmlOptions options) {
          // Null options select the loader defaults, as in every overload here that omits them.
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // Parses the whole document against `type`, and the cast relies on the loader building
          // that type. Malformed input surfaces as XmlException.
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads also throw IOException for failures
          // while reading the source.
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          // Parses from an existing DOM node instead of text, so only XmlException is declared.
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.CatalogDocument parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Pulls events from xis, and errors raised by the stream itself surface as
         * XMLStreamException.
         */
        public static com.bea.ld.index.sql.CatalogDocument parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.sql.CatalogDocument parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.index.sql.CatalogDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Wraps xis so that events are checked against the document type as they are read. The
         * caller must read from the returned stream, not from xis, for the checks to apply.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
