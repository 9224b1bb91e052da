/*
 * Models a string-valued XML schema simple type whose value is limited to two enumeration entries,
 * the strings "1" and "?". The type field is resolved once from the schema type system, and each
 * Factory method passes it to the XmlBeans context type loader so created, parsed or validated
 * content is bound to this type. The nested Enum class holds the canonical entries in a single
 * table; the constants X_1 and X and their int codes are read from that table, so values can be
 * compared by identity or used in a switch.
 */
package com.bea.ld.index.sql;

public interface ColumnOccurrenceIndicatorType extends com.bea.xml.XmlString {
    /**
     * All Factory methods and the casts in them depend on this handle resolving to the schema type
     * this interface describes.
     */
    public static final com.bea.xml.SchemaType type =
        (com.bea.xml.SchemaType) schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder.typeSystem.resolveHandle("columnoccurrenceindicatortype7f87type");
    
    /**
     * Returns the current value as a table entry, which can be compared with X_1 or X or switched
     * on through its intValue().
     */
    com.bea.xml.StringEnumAbstractBase enumValue();
    /**
     * Stores an enumeration entry as the value, so only the strings the table knows can be set
     * this way.
     */
    void set(com.bea.xml.StringEnumAbstractBase e);
    
    /**
     * X_1 holds the entry for the string "1" and X the entry for "?"; both are fetched from
     * Enum.table, which Enum's static initializer fills before these lookups run.
     */
    static final Enum X_1 = Enum.forString("1");
    static final Enum X = Enum.forString("?");
    /**
     * Compile-time copies of Enum's codes, 1 for X_1 and 2 for X, usable as case labels in a
     * switch on intValue().
     */
    static final int INT_X_1 = Enum.INT_X_1;
    static final int INT_X = Enum.INT_X;
    
    public static final class Factory {
        /**
         * Converts an arbitrary Java object into a value of this type through the schema type
         * directly, without a type loader or options.
         */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType newValue (Object obj) {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the context type loader with null options; the next
         * overload forwards the caller's options.
         */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType newInstance() {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType newInstance(com.bea.xml.XmlOptions options) {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // Every parse overload passes its source plus the type field to the context type loader
          // and casts the result to this interface; the overloads without options send null, the
          // others forward the caller's options unchanged.
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Parses from a WebLogic XML stream, so the stream's XMLStreamException can surface
          // alongside XmlException.
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.sql.ColumnOccurrenceIndicatorType parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.index.sql.ColumnOccurrenceIndicatorType) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Wraps the given stream in one that validates its content against this type, instead of
          // producing an object.
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Typed entries for the two allowed strings; since the constructor is private and only the
     * table calls it, the table's two entries are the only instances the code creates.
     */
    public static final class Enum extends com.bea.xml.StringEnumAbstractBase {
        /**
         * Returns the enum corresponding to the given string value 
         */
        public static Enum forString(java.lang.String s) { 
          // Finds the entry by exact string in the shared table; for example forString("?")
          // returns the entry built with code 2, the same object as X.
          return (Enum)table.forString( s ); }
        
        /**
         * Returns the enum corresponding to the given int value 
         */
        public static Enum forInt(int i) { 
          // Finds the entry by code in the same table: forInt(1) gives X_1 and forInt(2) gives X.
          return (Enum)table.forInt( i ); }
        
        /**
         * Private so that no entry exists outside the table and == between entries remains a valid
         * equality test.
         */
        private Enum(java.lang.String s, int i) { 
          super( s, i ); }
        
        /**
         * Codes begin at 1 and are what intValue() reports and what forInt expects; any new entry
         * needs a code unused here.
         */
        static final int INT_X_1 = 1;
        static final int INT_X = 2;
        
        /**
         * Created during Enum's static initialization, before forString or forInt can be called,
         * pairing "1" with code 1 and "?" with code 2.
         */
        public static final com.bea.xml.StringEnumAbstractBase.Table table =
          new com.bea.xml.StringEnumAbstractBase.Table
        (
          new Enum[]
          {
            new Enum( "1", INT_X_1 ),
            new Enum( "?", INT_X ),
          }
        );
        /**
         * Fixed serial version so serialized entries keep matching this class while its layout
         * stays the same.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Called by Java serialization after an entry is read; it returns the table's entry for
         * the same code, so a deserialized X is still the same object as the constant X.
         */
        private java.lang.Object readResolve() { 
          return forInt( intValue() ); } 
      }
    
}
