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
 * Document wrapper around the single root "project" element. The parse methods return this
 * wrapper, and the content is reached through getProject.
 */
public interface ProjectDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Handle lookup into the shared type system, done once when the interface is initialised. The
     * factory methods pass this type so that the loader builds or parses against it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("project6ae0doctype");
    
    /**
     * Gets the "project" element
     */
    com.bea.ld.index.ProjectDocument.Project getProject();
    
    /**
     * Sets the "project" element
     */
    void setProject(com.bea.ld.index.ProjectDocument.Project project);
    
    /**
     * Appends and returns a new empty "project" element
     */
    com.bea.ld.index.ProjectDocument.Project addNewProject();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document with no project element yet; call addNewProject before filling it in.
         */
        public static com.bea.ld.index.ProjectDocument newInstance() {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Each overload that takes options behaves like its partner, which passes null so the
         * loader defaults apply.
         */
        public static com.bea.ld.index.ProjectDocument newInstance(XmlOptions options) {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.index.ProjectDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The cast succeeds only when the loader returns an instance of this document type.
          // Malformed input is reported as XmlException.
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.index.ProjectDocument parse(File file) throws XmlException, IOException {
          // The File and URL variants also throw IOException when the source cannot be read.
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.bea.ld.index.ProjectDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param xmlInputStream the xml input stream to parse */
        public static com.bea.ld.index.ProjectDocument parse(java.io.InputStream xmlInputStream) throws XmlException, IOException {
          // A byte stream lets the parser take the encoding from the XML declaration, while the
          // Reader overloads take characters that are already decoded.
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(java.io.InputStream xmlInputStream, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( xmlInputStream, type, options ); }
        
        /** @param reader the xmlstring reader to parse */
        public static com.bea.ld.index.ProjectDocument parse(java.io.Reader reader) throws XmlException, IOException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( reader, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(java.io.Reader reader, XmlOptions options) throws XmlException, IOException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( reader, type, options ); }
        
        public static com.bea.ld.index.ProjectDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * These variants read from the WebLogic streaming API. They throw XMLStreamException for
         * stream errors as well as XmlException for bad content.
         */
        public static com.bea.ld.index.ProjectDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.bea.ld.index.ProjectDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bea.ld.index.ProjectDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapping stream that checks events against this type as they are read, without
         * building the whole document first.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The "project" element.
     *
     * This is a complex type.
     */
    public interface Project extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Content of the root element has repeated "ds", "xfl" and "generated-schema" children.
         * Each is reached by an index from 0 to sizeOf...Array() - 1, and insertNew and remove
         * shift the indexes of later entries. The element also has one "dependencies" child and a
         * required "name" attribute. The "version" attribute is the only optional part, which is
         * why it alone has isSetVersion and unsetVersion; check isSetVersion before relying on
         * getVersion.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("projectd2bbelemtype");
        
        /**
         * Gets array of all "ds" elements
         */
        com.bea.ld.index.DsDocument.Ds[] getDsArray();
        
        /**
         * Gets ith "ds" element
         */
        com.bea.ld.index.DsDocument.Ds getDsArray(int i);
        
        /**
         * Returns number of "ds" element
         */
        int sizeOfDsArray();
        
        /**
         * Sets array of all "ds" element
         */
        void setDsArray(com.bea.ld.index.DsDocument.Ds[] dsArray);
        
        /**
         * Sets ith "ds" element
         */
        void setDsArray(int i, com.bea.ld.index.DsDocument.Ds ds);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "ds" element
         */
        com.bea.ld.index.DsDocument.Ds insertNewDs(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "ds" element
         */
        com.bea.ld.index.DsDocument.Ds addNewDs();
        
        /**
         * Removes the ith "ds" element
         */
        void removeDs(int i);
        
        /**
         * Gets array of all "xfl" elements
         */
        com.bea.ld.index.XflDocument.Xfl[] getXflArray();
        
        /**
         * Gets ith "xfl" element
         */
        com.bea.ld.index.XflDocument.Xfl getXflArray(int i);
        
        /**
         * Returns number of "xfl" element
         */
        int sizeOfXflArray();
        
        /**
         * Sets array of all "xfl" element
         */
        void setXflArray(com.bea.ld.index.XflDocument.Xfl[] xflArray);
        
        /**
         * Sets ith "xfl" element
         */
        void setXflArray(int i, com.bea.ld.index.XflDocument.Xfl xfl);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "xfl" element
         */
        com.bea.ld.index.XflDocument.Xfl insertNewXfl(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "xfl" element
         */
        com.bea.ld.index.XflDocument.Xfl addNewXfl();
        
        /**
         * Removes the ith "xfl" element
         */
        void removeXfl(int i);
        
        /**
         * Gets the "dependencies" element
         */
        com.bea.ld.index.DependenciesDocument.Dependencies getDependencies();
        
        /**
         * Sets the "dependencies" element
         */
        void setDependencies(com.bea.ld.index.DependenciesDocument.Dependencies dependencies);
        
        /**
         * Appends and returns a new empty "dependencies" element
         */
        com.bea.ld.index.DependenciesDocument.Dependencies addNewDependencies();
        
        /**
         * Gets array of all "generated-schema" elements
         */
        com.bea.ld.index.GeneratedSchemaDocument.GeneratedSchema[] getGeneratedSchemaArray();
        
        /**
         * Gets ith "generated-schema" element
         */
        com.bea.ld.index.GeneratedSchemaDocument.GeneratedSchema getGeneratedSchemaArray(int i);
        
        /**
         * Returns number of "generated-schema" element
         */
        int sizeOfGeneratedSchemaArray();
        
        /**
         * Sets array of all "generated-schema" element
         */
        void setGeneratedSchemaArray(com.bea.ld.index.GeneratedSchemaDocument.GeneratedSchema[] generatedSchemaArray);
        
        /**
         * Sets ith "generated-schema" element
         */
        void setGeneratedSchemaArray(int i, com.bea.ld.index.GeneratedSchemaDocument.GeneratedSchema generatedSchema);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "generated-schema" element
         */
        com.bea.ld.index.GeneratedSchemaDocument.GeneratedSchema insertNewGeneratedSchema(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "generated-schema" element
         */
        com.bea.ld.index.GeneratedSchemaDocument.GeneratedSchema addNewGeneratedSchema();
        
        /**
         * Removes the ith "generated-schema" element
         */
        void removeGeneratedSchema(int i);
        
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
         * Gets the "version" attribute
         */
        java.lang.String getVersion();
        
        /**
         * Gets (as xml) the "version" attribute
         */
        org.apache.xmlbeans.XmlString xgetVersion();
        
        /**
         * True if has "version" attribute
         */
        boolean isSetVersion();
        
        /**
         * Sets the "version" attribute
         */
        void setVersion(java.lang.String version);
        
        /**
         * Sets (as xml) the "version" attribute
         */
        void xsetVersion(org.apache.xmlbeans.XmlString version);
        
        /**
         * Unsets the "version" attribute
         */
        void unsetVersion();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Unlike the document factory, this one has no parse methods. To read a whole file,
             * use ProjectDocument.Factory and then call getProject. These methods create a
             * standalone, empty project element.
             */
            public static com.bea.ld.index.ProjectDocument.Project newInstance() {
              return (com.bea.ld.index.ProjectDocument.Project) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.bea.ld.index.ProjectDocument.Project newInstance(XmlOptions options) {
              return (com.bea.ld.index.ProjectDocument.Project) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}
