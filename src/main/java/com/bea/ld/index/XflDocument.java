package com.bea.ld.index;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Document wrapper around a single root "xfl" element. The same element type also appears as the
 * repeated "xfl" children of a project, so an Xfl read from either place has the same accessors.
 */
public interface XflDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once from the shared type system. Every factory method passes this type, so each
     * result is built and checked against it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("xflc45bdoctype");
    
    /**
     * Gets the "xfl" element
     */
    com.bea.ld.index.XflDocument.Xfl getXfl();
    
    /**
     * Sets the "xfl" element
     */
    void setXfl(com.bea.ld.index.XflDocument.Xfl xfl);
    
    /**
     * Appends and returns a new empty "xfl" element
     */
    com.bea.ld.index.XflDocument.Xfl addNewXfl();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document with no xfl element yet; call addNewXfl before filling it in.
         */
        public static com.bea.ld.index.XflDocument newInstance() {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.bea.ld.index.XflDocument newInstance(XmlOptions options) {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.XflDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The cast succeeds only when the loader returns an instance of this document type.
          // Malformed input is reported as XmlException.
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Each overload that takes options behaves like its partner, which passes null so the
          // loader defaults apply.
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.XflDocument parse(File file) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.index.XflDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param xmlInputStream the xml input stream to parse */
        public static com.bea.ld.index.XflDocument parse(java.io.InputStream xmlInputStream) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(java.io.InputStream xmlInputStream, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, options ); }
        
        /** @param reader the xmlstring reader to parse */
        public static com.bea.ld.index.XflDocument parse(java.io.Reader reader) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( reader, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(java.io.Reader reader, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( reader, type, options ); }
        
        public static com.bea.ld.index.XflDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * These variants read from the WebLogic streaming API and throw XMLStreamException for
         * stream errors.
         */
        public static com.bea.ld.index.XflDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.XflDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.XflDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapping stream that checks events against this type while they are read,
         * without building the whole document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The "xfl" element.
     *
     * This is a complex type.
     */
    public interface Xfl extends org.apache.xmlbeans.XmlObject
    {
        /**
         * "collection-native-properties" is optional, so check isSetCollectionNativeProperties
         * before reading it. The "function" children repeat and are indexed from 0 to
         * sizeOfFunctionArray() - 1; insertNewFunction and removeFunction shift the indexes of
         * later entries. "name" is a required string attribute. "modification-time" is an
         * xs:dateTime exposed as a Calendar, and the xget and xset pair works on its XML form
         * instead.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("xfl6a71elemtype");
        
        /**
         * Gets the "collection-native-properties" element
         */
        com.bea.ld.index.CollectionNativePropertiesDocument.CollectionNativeProperties getCollectionNativeProperties();
        
        /**
         * True if has "collection-native-properties" element
         */
        boolean isSetCollectionNativeProperties();
        
        /**
         * Sets the "collection-native-properties" element
         */
        void setCollectionNativeProperties(com.bea.ld.index.CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProperties);
        
        /**
         * Appends and returns a new empty "collection-native-properties" element
         */
        com.bea.ld.index.CollectionNativePropertiesDocument.CollectionNativeProperties addNewCollectionNativeProperties();
        
        /**
         * Unsets the "collection-native-properties" element
         */
        void unsetCollectionNativeProperties();
        
        /**
         * Gets array of all "function" elements
         */
        com.bea.ld.index.XflDocument.Xfl.Function[] getFunctionArray();
        
        /**
         * Gets ith "function" element
         */
        com.bea.ld.index.XflDocument.Xfl.Function getFunctionArray(int i);
        
        /**
         * Returns number of "function" element
         */
        int sizeOfFunctionArray();
        
        /**
         * Sets array of all "function" element
         */
        void setFunctionArray(com.bea.ld.index.XflDocument.Xfl.Function[] functionArray);
        
        /**
         * Sets ith "function" element
         */
        void setFunctionArray(int i, com.bea.ld.index.XflDocument.Xfl.Function function);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "function" element
         */
        com.bea.ld.index.XflDocument.Xfl.Function insertNewFunction(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "function" element
         */
        com.bea.ld.index.XflDocument.Xfl.Function addNewFunction();
        
        /**
         * Removes the ith "function" element
         */
        void removeFunction(int i);
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * Gets the "modification-time" attribute
         */
        java.util.Calendar getModificationTime();
        
        /**
         * Gets (as xml) the "modification-time" attribute
         */
        org.apache.xmlbeans.XmlDateTime xgetModificationTime();
        
        /**
         * Sets the "modification-time" attribute
         */
        void setModificationTime(java.util.Calendar modificationTime);
        
        /**
         * Sets (as xml) the "modification-time" attribute
         */
        void xsetModificationTime(org.apache.xmlbeans.XmlDateTime modificationTime);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * This factory has no parse methods. To read a file, use XflDocument.Factory and then
             * call getXfl. These methods create a standalone, empty element.
             */
            public static com.bea.ld.index.XflDocument.Xfl newInstance() {
              return (com.bea.ld.index.XflDocument.Xfl) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.bea.ld.index.XflDocument.Xfl newInstance(XmlOptions options) {
              return (com.bea.ld.index.XflDocument.Xfl) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * The "function" element.
         *
         * This is a complex type.
         */
        public interface Function extends org.apache.xmlbeans.XmlObject
        {
            /**
             * The "name" attribute is a QName, so the namespace URI and the local part both count
             * when two function names are compared. "arity" is an xs:nonNegativeInteger held as a
             * BigInteger. Any size therefore fits, but a negative value is outside the type and
             * fails validation. "function-native-properties" is optional, so guard reads with
             * isSetFunctionNativeProperties.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    TypeSystemHolder.typeSystem.resolveHandle("function508delemtype");
            
            /**
             * Gets the "function-native-properties" element
             */
            com.bea.ld.index.FunctionNativePropertiesDocument.FunctionNativeProperties getFunctionNativeProperties();
            
            /**
             * True if has "function-native-properties" element
             */
            boolean isSetFunctionNativeProperties();
            
            /**
             * Sets the "function-native-properties" element
             */
            void setFunctionNativeProperties(com.bea.ld.index.FunctionNativePropertiesDocument.FunctionNativeProperties functionNativeProperties);
            
            /**
             * Appends and returns a new empty "function-native-properties" element
             */
            com.bea.ld.index.FunctionNativePropertiesDocument.FunctionNativeProperties addNewFunctionNativeProperties();
            
            /**
             * Unsets the "function-native-properties" element
             */
            void unsetFunctionNativeProperties();
            
            /**
             * Gets the "name" attribute
             */
            javax.xml.namespace.QName getName();
            
            /**
             * Gets (as xml) the "name" attribute
             */
            org.apache.xmlbeans.XmlQName xgetName();
            
            /**
             * Sets the "name" attribute
             */
            void setName(javax.xml.namespace.QName name);
            
            /**
             * Sets (as xml) the "name" attribute
             */
            void xsetName(org.apache.xmlbeans.XmlQName name);
            
            /**
             * Gets the "arity" attribute
             */
            java.math.BigInteger getArity();
            
            /**
             * Gets (as xml) the "arity" attribute
             */
            org.apache.xmlbeans.XmlNonNegativeInteger xgetArity();
            
            /**
             * Sets the "arity" attribute
             */
            void setArity(java.math.BigInteger arity);
            
            /**
             * Sets (as xml) the "arity" attribute
             */
            void xsetArity(org.apache.xmlbeans.XmlNonNegativeInteger arity);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates a standalone function element whose "name" and "arity" stay unset until
                 * they are assigned. Until then the element does not satisfy its type.
                 */
                public static com.bea.ld.index.XflDocument.Xfl.Function newInstance() {
                  return (com.bea.ld.index.XflDocument.Xfl.Function) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.bea.ld.index.XflDocument.Xfl.Function newInstance(XmlOptions options) {
                  return (com.bea.ld.index.XflDocument.Xfl.Function) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
}
