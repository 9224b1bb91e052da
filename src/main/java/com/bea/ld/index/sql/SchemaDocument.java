/*
 * Defines the typed XML binding for a document whose root is a schema element in the
 * urn:sql.index.ld.bea.com namespace. That element holds an ordered list of sqlObject children and
 * a name attribute. Callers get a SchemaDocument from the outer Factory, either by parsing one of
 * several input kinds or by creating an empty one, and then reach the content through getSchema or
 * addNewSchema. Every Factory method goes through XmlBeans.getContextTypeLoader and passes the
 * SchemaType resolved from the shared TypeSystemHolder, so each created or parsed object is bound
 * to this document type. The inner Schema.Factory only builds detached schema elements and cannot
 * parse.
 */
package com.bea.ld.index.sql;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Node;

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A document containing one schema(@urn:sql.index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public interface SchemaDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, from the type system held by
     * TypeSystemHolder. Every method of the outer Factory passes this constant, so the loader
     * builds or parses exactly this document type, and the casts in Factory rely on that.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("schema6ce6doctype");
    
    /**
     * Gets the "schema" element
     */
    SchemaDocument.Schema getSchema();
    
    /**
     * Sets the "schema" element
     */
    void setSchema(SchemaDocument.Schema schema);
    
    /**
     * Appends and returns a new empty "schema" element
     */
    SchemaDocument.Schema addNewSchema();
    
    /**
     * An XML schema(@urn:sql.index.ld.bea.com).
     *
     * This is a complex type.
     */
    public interface Schema extends XmlObject
    {
        /**
         * Shadows the outer type constant inside Schema, so the unqualified type in Schema.Factory
         * names the schema element type and not the whole document type.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("schema89e3elemtype");
        
        /**
         * Gets array of all "sqlObject" elements
         */
        SqlObjectDocument.SqlObject[] getSqlObjectArray();
        
        /**
         * Gets ith "sqlObject" element
         */
        SqlObjectDocument.SqlObject getSqlObjectArray(int i);
        
        /**
         * Returns number of "sqlObject" element
         */
        int sizeOfSqlObjectArray();
        
        /**
         * Sets array of all "sqlObject" element
         */
        void setSqlObjectArray(SqlObjectDocument.SqlObject[] sqlObjectArray);
        
        /**
         * Sets ith "sqlObject" element
         */
        void setSqlObjectArray(int i, SqlObjectDocument.SqlObject sqlObject);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "sqlObject" element
         */
        SqlObjectDocument.SqlObject insertNewSqlObject(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "sqlObject" element
         */
        SqlObjectDocument.SqlObject addNewSqlObject();
        
        /**
         * Removes the ith "sqlObject" element
         */
        void removeSqlObject(int i);
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        XmlString xgetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(XmlString name);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached, empty schema element that belongs to no SchemaDocument; null
             * options means the loader's defaults. To get a schema element inside a document, call
             * addNewSchema or setSchema on a SchemaDocument instead.
             */
            public static SchemaDocument.Schema newInstance() {
              return (SchemaDocument.Schema) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's options go to the loader
             * unchanged.
             */
            public static SchemaDocument.Schema newInstance(XmlOptions options) {
              return (SchemaDocument.Schema) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * The private constructor leaves only the static methods usable. Schema.Factory offers
             * no parse methods, so parsed content always comes in through SchemaDocument.Factory
             * and then getSchema.
             */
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
         * Starts a document that has no schema element yet; fill it with addNewSchema, then add
         * sqlObject children and set name on the Schema that call returns.
         */
        public static SchemaDocument newInstance() {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options variant of the empty-document factory; all later parse overloads pair up the
         * same way, with the one-argument form passing null.
         */
        public static SchemaDocument newInstance(XmlOptions options) {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static SchemaDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as XML and binds it to this document type. Malformed XML, or
          // XML the loader cannot bind to the type, is reported as XmlException.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static SchemaDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static SchemaDocument parse(File file) throws XmlException, IOException {
          // Reads the given file; read failures surface as IOException and XML problems as
          // XmlException.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static SchemaDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static SchemaDocument parse(URL u) throws XmlException, IOException {
          // Loads the document from the URL, with the same two failure kinds as the File
          // overloads.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static SchemaDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Byte input: the XML parser works out the character encoding from the document itself.
         */
        public static SchemaDocument parse(InputStream is) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static SchemaDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Character input: the text is already decoded, so any encoding named in the XML
         * declaration plays no part in reading it.
         */
        public static SchemaDocument parse(Reader r) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static SchemaDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Binds from a StAX reader; unlike the File, URL, stream and Reader overloads, this one
         * declares no IOException.
         */
        public static SchemaDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static SchemaDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Binds a DOM node, such as a Document or an Element, to this document type.
         */
        public static SchemaDocument parse(Node node) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static SchemaDocument parse(Node node, XmlOptions options) throws XmlException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static SchemaDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Marked deprecated; reads the older weblogic.xml.stream XMLInputStream and can also
          // throw that package's XMLStreamException.
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static SchemaDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (SchemaDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream rather than a SchemaDocument: xis is wrapped so that the loader
          // checks its events against type, and the caller still has to read them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // Options variant of the wrapper, also marked deprecated.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Only static access is possible; no Factory object is ever created.
         */
        private Factory() { } // No instance of this class allowed
    }
}
