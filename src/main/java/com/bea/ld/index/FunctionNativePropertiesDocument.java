/*
 * Gives typed XMLBeans access to an XML document whose single root element holds a function's
 * native properties: a name, three container strings and a style taken from FunctionStyleType.
 * Each nested interface resolves its schema type once, on initialization, by handle from the
 * shared TypeSystemHolder type system. Callers get a document from the outer Factory, either empty
 * through newInstance or filled through a parse overload. They then read the root element with
 * getFunctionNativeProperties, or create it with addNewFunctionNativeProperties. Every Factory
 * method delegates to the XmlBeans context type loader, so type lookup depends on the calling
 * thread's context class loader.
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

public interface FunctionNativePropertiesDocument extends XmlObject {
    /**
     * Document-level schema type. Every Factory method below passes it, so the loader builds,
     * parses or validates against exactly this root type and casts the result to this interface.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("functionnativepropertiesc425doctype");
    /**
     * The root element's content. Each optional string property offers get/set on Java strings and
     * xget/xset on XmlString nodes, while isSet tests presence and unset removes it.
     */
    interface FunctionNativeProperties extends XmlObject {
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("functionnativepropertiesa163elemtype");

        /**
         * For the name, getName returns the text and xgetName returns the XmlString node. Use the
         * node form when schema-level details beyond the plain string matter.
         */
        String getName();
        XmlString xgetName();
        boolean isSetName();
        void setName(String str);
        void xsetName(XmlString str);
        void unsetName();
        /**
         * The three container properties follow the same six-method pattern as the name and are
         * independent of each other. Setting the level 3 container does not require the level 1 or
         * level 2 container to be set.
         */
        String getLevel1Container();
        XmlString xgetLevel1Container();
        boolean isSetLevel1Container();
        void setLevel1Container(String str);
        void xsetLevel1Container(XmlString str);
        void unsetLevel1Container();
        String getLevel2Container();
        XmlString xgetLevel2Container();
        boolean isSetLevel2Container();
        void setLevel2Container(String str);
        void xsetLevel2Container(XmlString str);
        void unsetLevel2Container();
        String getLevel3Container();
        XmlString xgetLevel3Container();
        boolean isSetLevel3Container();
        void setLevel3Container(String str);
        void xsetLevel3Container(XmlString str);
        void unsetLevel3Container();
        /**
         * Unlike the string properties, style has no isSet or unset method, so it cannot be tested
         * for or removed through this interface. getStyle yields one of the FunctionStyleType.Enum
         * constants, which can be compared by identity.
         */
        FunctionStyleType.Enum getStyle();
        FunctionStyleType xgetStyle();
        void setStyle(FunctionStyleType.Enum e);
        void xsetStyle(FunctionStyleType functionStyleType);

        /**
         * Creates a standalone properties element that is not wrapped in a document. Passing null
         * options, as the first overload does, leaves the loader at its defaults.
         */
        public static final class Factory {
            public static FunctionNativeProperties newInstance() {
                return (FunctionNativeProperties) XmlBeans.getContextTypeLoader().newInstance(FunctionNativeProperties.type, null);
            }

            public static FunctionNativeProperties newInstance(XmlOptions options) {
                return (FunctionNativeProperties) XmlBeans.getContextTypeLoader().newInstance(FunctionNativeProperties.type, options);
            }

            /**
             * A private constructor keeps Factory a holder of static methods only.
             */
            private Factory() {
            }
        }
    }

    /**
     * Returns the root element. On a document fresh from newInstance, call
     * addNewFunctionNativeProperties first to create the element before filling it.
     */
    FunctionNativeProperties getFunctionNativeProperties();
    void setFunctionNativeProperties(FunctionNativeProperties functionNativeProperties);
    /**
     * Creates an empty root element inside this document and returns it so its properties can be
     * set one by one.
     */
    FunctionNativeProperties addNewFunctionNativeProperties();

    public static final class Factory {
        public static FunctionNativePropertiesDocument newInstance() {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().newInstance(FunctionNativePropertiesDocument.type, null);
        }

        public static FunctionNativePropertiesDocument newInstance(XmlOptions options) {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().newInstance(FunctionNativePropertiesDocument.type, options);
        }

        /**
         * Parses XML text and types the result as this document. Malformed input, or content that
         * the loader cannot match to this type, surfaces as XmlException.
         */
        public static FunctionNativePropertiesDocument parse(String xmlAsString) throws XmlException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, FunctionNativePropertiesDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader variants behave like the string form but also
         * throw IOException when the source cannot be read.
         */
        public static FunctionNativePropertiesDocument parse(File file) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(file, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(file, FunctionNativePropertiesDocument.type, options);
        }

        public static FunctionNativePropertiesDocument parse(URL u) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(u, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(u, FunctionNativePropertiesDocument.type, options);
        }

        public static FunctionNativePropertiesDocument parse(InputStream is) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(is, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(is, FunctionNativePropertiesDocument.type, options);
        }

        public static FunctionNativePropertiesDocument parse(Reader r) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(r, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(r, FunctionNativePropertiesDocument.type, options);
        }

        /**
         * Types an existing DOM node as this document instead of reading text, so only
         * XmlException can arise.
         */
        public static FunctionNativePropertiesDocument parse(Node node) throws XmlException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(node, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(Node node, XmlOptions options) throws XmlException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(node, FunctionNativePropertiesDocument.type, options);
        }

        /**
         * Reads from a WebLogic XMLInputStream. Stream-level read failures surface as
         * XMLStreamException, separately from XmlException.
         */
        public static FunctionNativePropertiesDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(xis, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static FunctionNativePropertiesDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (FunctionNativePropertiesDocument) XmlBeans.getContextTypeLoader().parse(xis, FunctionNativePropertiesDocument.type, options);
        }

        /**
         * Wraps the stream so that its events are validated against the document type as they are
         * consumed, without building a document object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FunctionNativePropertiesDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FunctionNativePropertiesDocument.type, options);
        }

        private Factory() {
        }
    }
}
