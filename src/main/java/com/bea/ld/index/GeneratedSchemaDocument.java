/*
 * Gives typed XMLBeans access to an XML document whose root element records one location string
 * for a generated schema. Both schema types are resolved by handle from the same TypeSystemHolder
 * type system that the other index types in this package use. Callers create an empty document or
 * parse one through Factory, then read the root element or add it with addNewGeneratedSchema. They
 * then get or set its location either as a Java String or as an XmlString node.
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

public interface GeneratedSchemaDocument extends XmlObject {
    /**
     * Root document type. It is passed to every Factory method so that results are built or
     * checked against this type and can be cast to this interface.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("generatedschemaa949doctype");
    interface GeneratedSchema extends XmlObject {
        /**
         * Element type for the root element, used by the nested Factory to create standalone
         * elements.
         */
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("generatedschema8d4delemtype");

        /**
         * The location has no isSet or unset method, so it cannot be tested for or removed through
         * this interface. getLocation gives the text and xgetLocation gives the XmlString node.
         */
        String getLocation();
        XmlString xgetLocation();
        void setLocation(String str);
        void xsetLocation(XmlString str);

        /**
         * Creates a GeneratedSchema element on its own, outside any document. Null options mean
         * loader defaults.
         */
        public static final class Factory {
            public static GeneratedSchema newInstance() {
                return (GeneratedSchema) XmlBeans.getContextTypeLoader().newInstance(GeneratedSchema.type, null);
            }

            public static GeneratedSchema newInstance(XmlOptions options) {
                return (GeneratedSchema) XmlBeans.getContextTypeLoader().newInstance(GeneratedSchema.type, options);
            }

            private Factory() {
            }
        }
    }

    /**
     * Returns the root element. On a new document, call addNewGeneratedSchema before setting a
     * location, since the element is not created automatically.
     */
    GeneratedSchema getGeneratedSchema();
    void setGeneratedSchema(GeneratedSchema generatedSchema);
    /**
     * Creates an empty root element in this document and returns it for filling.
     */
    GeneratedSchema addNewGeneratedSchema();

    public static final class Factory {
        public static GeneratedSchemaDocument newInstance() {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().newInstance(GeneratedSchemaDocument.type, null);
        }

        public static GeneratedSchemaDocument newInstance(XmlOptions options) {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().newInstance(GeneratedSchemaDocument.type, options);
        }

        /**
         * Parses XML text as this document. Malformed input, or input that the loader cannot match
         * to this type, raises XmlException.
         */
        public static GeneratedSchemaDocument parse(String xmlAsString) throws XmlException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GeneratedSchemaDocument.type, options);
        }

        /**
         * File, URL, InputStream and Reader variants also throw IOException if the source cannot
         * be read.
         */
        public static GeneratedSchemaDocument parse(File file) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(file, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(file, GeneratedSchemaDocument.type, options);
        }

        public static GeneratedSchemaDocument parse(URL u) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(u, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(u, GeneratedSchemaDocument.type, options);
        }

        public static GeneratedSchemaDocument parse(InputStream is) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(is, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(is, GeneratedSchemaDocument.type, options);
        }

        public static GeneratedSchemaDocument parse(Reader r) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(r, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(r, GeneratedSchemaDocument.type, options);
        }

        /**
         * Types an existing DOM node as this document, so only XmlException can arise.
         */
        public static GeneratedSchemaDocument parse(Node node) throws XmlException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(node, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(Node node, XmlOptions options) throws XmlException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(node, GeneratedSchemaDocument.type, options);
        }

        /**
         * Reads from a WebLogic XMLInputStream. Stream read failures surface as
         * XMLStreamException.
         */
        public static GeneratedSchemaDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(xis, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static GeneratedSchemaDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (GeneratedSchemaDocument) XmlBeans.getContextTypeLoader().parse(xis, GeneratedSchemaDocument.type, options);
        }

        /**
         * Wraps the stream so its events are validated against the document type while they are
         * read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GeneratedSchemaDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GeneratedSchemaDocument.type, options);
        }

        /**
         * A private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        }
    }
}
