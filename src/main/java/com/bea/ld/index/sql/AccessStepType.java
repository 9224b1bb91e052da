package com.bea.ld.index.sql;

/**
 * Complex type for one access step: a QName "name" and a "kind" limited to AccessStepKindType's
 * ELEMENT or ATTRIBUTE. The get/set pairs work on Java values, while the xget/xset pairs work on
 * the XML-typed values.
 */
public interface AccessStepType extends com.bea.xml.XmlObject {
    /**
     * Resolved from the same type system holder as AccessStepKindType, once, when the interface is
     * initialised.
     */
    public static final com.bea.xml.SchemaType type =
        (com.bea.xml.SchemaType) schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder.typeSystem.resolveHandle("accesssteptype2e0dtype");
    
    /**
     * Gets the "name" value
     */
    javax.xml.namespace.QName getName();
    
    /**
     * Gets (as xml) the "name" value
     */
    com.bea.xml.XmlQName xgetName();
    
    /**
     * Sets the "name" value
     */
    void setName(javax.xml.namespace.QName name);
    
    /**
     * Sets (as xml) the "name" value
     */
    void xsetName(com.bea.xml.XmlQName name);
    
    /**
     * Gets the "kind" value
     */
    com.bea.ld.index.sql.AccessStepKindType.Enum getKind();
    
    /**
     * Gets (as xml) the "kind" value
     */
    com.bea.ld.index.sql.AccessStepKindType xgetKind();
    
    /**
     * Sets the "kind" value
     */
    void setKind(com.bea.ld.index.sql.AccessStepKindType.Enum kind);
    
    /**
     * Sets (as xml) the "kind" value
     */
    void xsetKind(com.bea.ld.index.sql.AccessStepKindType kind);
    
    /**
     * Unlike the simple types in this package, this type has no newValue. A step is built with
     * newInstance and then filled in through setName and setKind.
     */
    public static final class Factory {
        /**
         * Returns an empty step. Name and kind stay unset until the setters are called.
         */
        public static com.bea.ld.index.sql.AccessStepType newInstance() {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Null options select the loader defaults, as in every overload here that omits them.
         */
        public static com.bea.ld.index.sql.AccessStepType newInstance(com.bea.xml.XmlOptions options) {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.AccessStepType parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // Parses the input against `type`, and the cast relies on the loader building that type.
          // Malformed input surfaces as XmlException.
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.AccessStepType parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads also throw IOException for failures
          // while reading the source.
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          // The Node overloads read from an existing DOM tree and so declare only XmlException.
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepType parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * The XMLInputStream overloads pull their events from xis, and errors raised by the stream
         * itself surface as XMLStreamException.
         */
        public static com.bea.ld.index.sql.AccessStepType parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.sql.AccessStepType parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.index.sql.AccessStepType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapping stream that checks events against `type` as the caller pulls them.
         * Reading must go through the returned stream for the checks to apply.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
}
