/*
 * Binds a dependencies XML document to typed Java objects through Apache XMLBeans. The outer
 * document wraps one Dependencies root, which holds two lists indexed separately: one of
 * function-collection entries and one of schema entries. Callers get a document in one of two
 * ways: from a Factory newInstance method, then building the tree with addNewDependencies and the
 * add and insert methods; or from a Factory parse overload reading a string, file, URL, stream,
 * reader, DOM node or weblogic XMLInputStream. Every factory goes through the thread's context
 * type loader and the static type field of the interface it builds.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface DependenciesDocument extends XmlObject {
    /**
     * Resolved once, when the interface is first initialized, by looking the handle up in the
     * shared type system. Every Factory method below passes this value so the loader binds the XML
     * to this document type rather than leaving the type open.
     */
    SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("dependencies447edoctype");

    DependenciesDocument.Dependencies getDependencies();

    void setDependencies(DependenciesDocument.Dependencies dependencies);

    /**
     * Creates an empty Dependencies element and makes it the document's child, which is the usual
     * first step when building a document instead of parsing one. setDependencies instead takes a
     * value that already exists.
     */
    DependenciesDocument.Dependencies addNewDependencies();

    /**
     * Static-only entry point, and the private constructor at the end stops instantiation. Each
     * overload pairs a source with optional XmlOptions, and the one-argument forms pass null so
     * the loader uses its default options.
     */
    public static final class Factory {
        public static DependenciesDocument newInstance() {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().newInstance(DependenciesDocument.type, null);
        }

        public static DependenciesDocument newInstance(XmlOptions options) {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().newInstance(DependenciesDocument.type, options);
        }

        /**
         * Treats the string as XML text, not as a path or URL; the File and URL overloads read
         * from a location instead. Parse failures come back as XmlException.
         */
        public static DependenciesDocument parse(String s) throws XmlException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(s, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(String s, XmlOptions options) throws XmlException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(s, DependenciesDocument.type, options);
        }

        public static DependenciesDocument parse(File file) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(file, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(file, DependenciesDocument.type, options);
        }

        public static DependenciesDocument parse(URL url) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(url, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(url, DependenciesDocument.type, options);
        }

        public static DependenciesDocument parse(InputStream stream) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(stream, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(stream, DependenciesDocument.type, options);
        }

        public static DependenciesDocument parse(Reader reader) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(reader, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(reader, DependenciesDocument.type, options);
        }

        public static DependenciesDocument parse(Node node) throws XmlException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(node, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(Node node, XmlOptions options) throws XmlException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(node, DependenciesDocument.type, options);
        }

        /**
         * Reads from a weblogic XMLInputStream instead of java.io, so stream errors arrive as
         * XMLStreamException rather than IOException.
         */
        public static DependenciesDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(stream, DependenciesDocument.type, null);
        }

        public static DependenciesDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return (DependenciesDocument)XmlBeans.getContextTypeLoader().parse(stream, DependenciesDocument.type, options);
        }

        /**
         * Builds no document. It wraps the given stream so that events passing through are checked
         * against the document type, letting a caller validate while consuming the stream itself.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, DependenciesDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, DependenciesDocument.type, options);
        }

        private Factory() {
        }
    }

    /**
     * Content of the root element: two repeated child lists, function collections and schemas,
     * each with its own index space. An index that is valid in one list says nothing about the
     * other.
     */
    public interface Dependencies extends XmlObject {
        SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("dependencies67c3elemtype");

        /**
         * The indexed accessors follow the XMLBeans array convention. sizeOf gives the count, the
         * int overloads address one entry by zero-based position, insertNew places a new empty
         * entry at that position and shifts later ones up, and addNew appends one at the end.
         */
        FunctionCollectionDocument.FunctionCollection[] getFunctionCollectionArray();

        FunctionCollectionDocument.FunctionCollection getFunctionCollectionArray(int index);

        int sizeOfFunctionCollectionArray();

        void setFunctionCollectionArray(FunctionCollectionDocument.FunctionCollection[] functionCollectionArray);

        void setFunctionCollectionArray(int index, FunctionCollectionDocument.FunctionCollection functionCollection);

        FunctionCollectionDocument.FunctionCollection insertNewFunctionCollection(int index);

        FunctionCollectionDocument.FunctionCollection addNewFunctionCollection();

        /**
         * Removing shifts later entries down by one. A caller removing several entries in a loop
         * should therefore go from the highest index to the lowest, or the positions still to be
         * removed will have moved.
         */
        void removeFunctionCollection(int index);

        SchemaDocument.Schema[] getSchemaArray();

        SchemaDocument.Schema getSchemaArray(int index);

        int sizeOfSchemaArray();

        void setSchemaArray(SchemaDocument.Schema[] schemaArray);

        void setSchemaArray(int index, SchemaDocument.Schema schema);

        SchemaDocument.Schema insertNewSchema(int index);

        SchemaDocument.Schema addNewSchema();

        void removeSchema(int index);

        /**
         * Only creates detached Dependencies values, and there are no parse methods here. Reading
         * from XML goes through the outer document factory and then getDependencies.
         */
        public static final class Factory {
            public static DependenciesDocument.Dependencies newInstance() {
                return (DependenciesDocument.Dependencies)XmlBeans.getContextTypeLoader().newInstance(DependenciesDocument.Dependencies.type, null);
            }

            public static DependenciesDocument.Dependencies newInstance(XmlOptions options) {
                return (DependenciesDocument.Dependencies)XmlBeans.getContextTypeLoader().newInstance(DependenciesDocument.Dependencies.type, options);
            }

            private Factory() {
            }
        }
    }
}
