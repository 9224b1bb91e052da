/*
 * Binds a function-collection XML document to typed Java objects through Apache XMLBeans. The
 * document wraps one FunctionCollection element whose only data is a location string. The same
 * FunctionCollection type is what Dependencies uses for the entries of its function-collection
 * list. The outer Factory builds empty documents or parses them from text, files, URLs, streams,
 * readers, DOM nodes or weblogic XMLInputStreams, all through the thread's context type loader and
 * the document type field. The nested factory only creates detached FunctionCollection values.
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
import org.apache.xmlbeans.XmlString;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface FunctionCollectionDocument extends XmlObject {
    /**
     * Resolved once from the shared type system when the interface initializes. Each Factory call
     * passes it so the loader binds input to this document type.
     */
    SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("functioncollectionadf1doctype");

    FunctionCollectionDocument.FunctionCollection getFunctionCollection();

    void setFunctionCollection(FunctionCollectionDocument.FunctionCollection functionCollection);

    /**
     * Creates a new empty FunctionCollection and makes it the document's child, which is the first
     * step when building a document rather than parsing one. setFunctionCollection instead takes
     * an existing value.
     */
    FunctionCollectionDocument.FunctionCollection addNewFunctionCollection();

    /**
     * Overloads without XmlOptions pass null, so loader defaults apply. The private constructor
     * keeps the class static-only.
     */
    public static final class Factory {
        public static FunctionCollectionDocument newInstance() {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().newInstance(FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument newInstance(XmlOptions options) {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().newInstance(FunctionCollectionDocument.type, options);
        }

        /**
         * The string is XML text, not a location; a path goes through the File or URL overloads.
         * Parse failures come back as XmlException.
         */
        public static FunctionCollectionDocument parse(String s) throws XmlException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(s, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(String s, XmlOptions options) throws XmlException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(s, FunctionCollectionDocument.type, options);
        }

        public static FunctionCollectionDocument parse(File file) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(file, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(file, FunctionCollectionDocument.type, options);
        }

        public static FunctionCollectionDocument parse(URL url) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(url, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(url, FunctionCollectionDocument.type, options);
        }

        public static FunctionCollectionDocument parse(InputStream stream) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(stream, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(stream, FunctionCollectionDocument.type, options);
        }

        public static FunctionCollectionDocument parse(Reader reader) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(reader, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(reader, FunctionCollectionDocument.type, options);
        }

        public static FunctionCollectionDocument parse(Node node) throws XmlException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(node, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(Node node, XmlOptions options) throws XmlException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(node, FunctionCollectionDocument.type, options);
        }

        /**
         * Reads weblogic XMLInputStream events, so stream errors are XMLStreamException instead of
         * IOException.
         */
        public static FunctionCollectionDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(stream, FunctionCollectionDocument.type, null);
        }

        public static FunctionCollectionDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return (FunctionCollectionDocument)XmlBeans.getContextTypeLoader().parse(stream, FunctionCollectionDocument.type, options);
        }

        /**
         * Wraps the stream so events are checked against the document type while the caller reads
         * them. No object tree is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, FunctionCollectionDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, FunctionCollectionDocument.type, options);
        }

        private Factory() {
        }
    }

    /**
     * The element carried by this document. The same type appears as each entry in a Dependencies
     * function-collection list.
     */
    public interface FunctionCollection extends XmlObject {
        SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("functioncollectionb2a3elemtype");

        /**
         * Location comes in two views: getLocation and setLocation use a plain String, while the
         * x-prefixed pair works on the XmlString schema value. The x-prefixed form is the one to
         * use when the XML value itself is needed, for example to validate or copy it.
         */
        String getLocation();

        XmlString xgetLocation();

        void setLocation(String location);

        void xsetLocation(XmlString location);

        /**
         * Only newInstance is offered here. A value created this way is detached until handed to a
         * setter such as setFunctionCollection or Dependencies.setFunctionCollectionArray.
         */
        public static final class Factory {
            public static FunctionCollectionDocument.FunctionCollection newInstance() {
                return (FunctionCollectionDocument.FunctionCollection)XmlBeans.getContextTypeLoader().newInstance(FunctionCollectionDocument.FunctionCollection.type, null);
            }

            public static FunctionCollectionDocument.FunctionCollection newInstance(XmlOptions options) {
                return (FunctionCollectionDocument.FunctionCollection)XmlBeans.getContextTypeLoader().newInstance(FunctionCollectionDocument.FunctionCollection.type, options);
            }

            private Factory() {
            }
        }
    }
}
