/*
 * Models a string-valued XML schema simple type whose value is limited to two enumeration entries,
 * "ELEMENT" and "ATTRIBUTE". The schema type is resolved once into the type field, and every
 * Factory method passes that field to the XmlBeans context type loader, so objects it creates or
 * parses are bound to this type. The nested Enum class keeps the canonical entry objects in one
 * table. The interface constants are looked up from that table, so callers can compare values by
 * identity or switch on the int codes.
 */
package com.bea.ld.index.sql;

public interface AccessStepKindType extends com.bea.xml.XmlString {
    /**
     * Every Factory method and every cast in it relies on this handle resolving to the schema type
     * this interface describes.
     */
    public static final com.bea.xml.SchemaType type =
        (com.bea.xml.SchemaType) schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder.typeSystem.resolveHandle("accessstepkindtype9f59type");
    
    /**
     * Returns the current value as an entry of Enum's table, which callers can compare with
     * ELEMENT or ATTRIBUTE or switch on through intValue().
     */
    com.bea.xml.StringEnumAbstractBase enumValue();
    /**
     * Sets the value from an enumeration entry, so only strings that have an entry in the table
     * can be stored this way.
     */
    void set(com.bea.xml.StringEnumAbstractBase e);
    
    /**
     * Looked up by string in Enum.table, so ELEMENT is the same object that forString("ELEMENT")
     * and forInt(1) return; the table is built by Enum's static initializer before this lookup
     * runs.
     */
    static final Enum ELEMENT = Enum.forString("ELEMENT");
    static final Enum ATTRIBUTE = Enum.forString("ATTRIBUTE");
    /**
     * Copies the compile-time codes from Enum (1 and 2) so switch statements can use them as case
     * labels without naming the nested class.
     */
    static final int INT_ELEMENT = Enum.INT_ELEMENT;
    static final int INT_ATTRIBUTE = Enum.INT_ATTRIBUTE;
    
    public static final class Factory {
        /**
         * Wraps an arbitrary Java object as a value of this type through the schema type itself,
         * using no type loader and no options.
         */
        public static com.bea.ld.index.sql.AccessStepKindType newValue (Object obj) {
          return (com.bea.ld.index.sql.AccessStepKindType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the context type loader with null options; the
         * overload below passes the caller's options instead.
         */
        public static com.bea.ld.index.sql.AccessStepKindType newInstance() {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.index.sql.AccessStepKindType newInstance(com.bea.xml.XmlOptions options) {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // Each parse overload hands its source and the type field to the context type loader and
          // casts the result to this interface; one-argument forms pass null options, two-argument
          // forms pass the caller's options unchanged.
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.AccessStepKindType parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.index.sql.AccessStepKindType parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Reads from a WebLogic XML stream, so besides XmlException this can throw the stream's
          // own XMLStreamException.
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.sql.AccessStepKindType parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.index.sql.AccessStepKindType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Returns a stream that wraps the given one and validates its content against this type,
          // rather than building an object.
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Typed enumeration entries; the constructor is private and the table below is the only
     * caller, so the table's two entries are the only ones the code builds.
     */
    public static final class Enum extends com.bea.xml.StringEnumAbstractBase {
        /**
         * Returns the enum corresponding to the given string value 
         */
        public static Enum forString(java.lang.String s) { 
          // Looks the string up in the shared table; for example "ATTRIBUTE" yields the entry
          // built with code 2, the same object as the ATTRIBUTE constant.
          return (Enum)table.forString( s ); }
        
        /**
         * Returns the enum corresponding to the given int value 
         */
        public static Enum forInt(int i) { 
          // Looks an entry up by its code: forInt(1) gives the ELEMENT entry and forInt(2) the
          // ATTRIBUTE entry.
          return (Enum)table.forInt( i ); }
        
        /**
         * Private so the table stays the single source of entries and comparing entries with ==
         * stays meaningful.
         */
        private Enum(java.lang.String s, int i) { 
          super( s, i ); }
        
        /**
         * Codes start at 1; they are the values forInt accepts and the values intValue() returns
         * for each entry.
         */
        static final int INT_ELEMENT = 1;
        static final int INT_ATTRIBUTE = 2;
        
        /**
         * Built during Enum's static initialization, before any forString or forInt call can run,
         * pairing each string with its code.
         */
        public static final com.bea.xml.StringEnumAbstractBase.Table table =
          new com.bea.xml.StringEnumAbstractBase.Table
        (
          new Enum[]
          {
            new Enum( "ELEMENT", INT_ELEMENT ),
            new Enum( "ATTRIBUTE", INT_ATTRIBUTE ),
          }
        );
        /**
         * Fixed serial version so serialized entries keep matching this class while its layout is
         * unchanged.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Java serialization calls this after reading an entry; it swaps the fresh copy for the
         * table's entry with the same code, so a deserialized ATTRIBUTE is still == ATTRIBUTE.
         */
        private java.lang.Object readResolve() { 
          return forInt( intValue() ); } 
      }
    
}
