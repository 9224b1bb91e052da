/*
 * Defines an XML string type restricted to seven function styles, together with an enum-like class
 * that models those values in Java. Each value has a schema string and an int code from 1 to 7,
 * and the public INT_ constants match those codes so callers can switch on intValue().
 * Enum.forString and forInt both look up one shared Table built during class initialization, so
 * each style exists as a single instance and can be compared with ==. readResolve keeps that
 * property after deserialization. The Factory creates, converts or parses values of this type
 * through the XmlBeans context type loader.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface FunctionStyleType extends XmlString {
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("functionstyletypeb156type");
    /**
     * Each constant is fetched from the table by its exact schema string, so it is the same
     * instance the table holds. For example, forString("table") returns TABLE itself.
     */
    public static final Enum TABLE = Enum.forString("table");
    public static final Enum VIEW = Enum.forString("view");
    public static final Enum STORED_PROCEDURE = Enum.forString("storedProcedure");
    public static final Enum SQL_QUERY = Enum.forString("sqlQuery");
    public static final Enum CUSTOM_NATIVE_FUNCTION = Enum.forString("customNativeFunction");
    public static final Enum DOCUMENT = Enum.forString("document");
    public static final Enum RPC = Enum.forString("rpc");
    /**
     * These codes mirror the second constructor argument in Enum.table. For example, INT_SQL_QUERY
     * is 4 and forInt(4) returns SQL_QUERY, so a change on one side must be matched on the other.
     */
    public static final int INT_TABLE = 1;
    public static final int INT_VIEW = 2;
    public static final int INT_STORED_PROCEDURE = 3;
    public static final int INT_SQL_QUERY = 4;
    public static final int INT_CUSTOM_NATIVE_FUNCTION = 5;
    public static final int INT_DOCUMENT = 6;
    public static final int INT_RPC = 7;

    /**
     * enumValue returns the current value as its table instance, and set replaces the value with
     * the given enum instance.
     */
    StringEnumAbstractBase enumValue();
    void set(StringEnumAbstractBase stringEnumAbstractBase);

    public static final class Enum extends StringEnumAbstractBase {
        /**
         * Package-private copies of the public INT_ codes, kept equal to them and to the numbers
         * in the table.
         */
        static final int INT_TABLE = 1;
        static final int INT_VIEW = 2;
        static final int INT_STORED_PROCEDURE = 3;
        static final int INT_SQL_QUERY = 4;
        static final int INT_CUSTOM_NATIVE_FUNCTION = 5;
        static final int INT_DOCUMENT = 6;
        static final int INT_RPC = 7;
        /**
         * A single lookup table from schema string to instance and from int code to instance. It
         * is built once when Enum initializes, before forString or forInt can run, so each
         * constant above resolves against it.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]{new Enum("table", 1), new Enum("view", 2), new Enum("storedProcedure", 3), new Enum("sqlQuery", 4), new Enum("customNativeFunction", 5), new Enum("document", 6), new Enum("rpc", 7)});
        /**
         * A fixed serial version keeps the serialized form of these values stable across builds of
         * this class.
         */
        private static final long serialVersionUID = 1;

        /**
         * The string lookup is an exact, case-sensitive match on the schema string. The cast holds
         * because the table contains only Enum instances.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * The constructor is private, so the seven instances built for the table are the only Enum
         * values that can exist.
         */
        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * Deserialization would otherwise produce a fresh object. Mapping it back through its int
         * code returns the canonical instance, so a deserialized "view" with code 2 becomes VIEW
         * and == checks still work.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }

    public static final class Factory {
        /**
         * Converts an arbitrary object into a value of this type through the schema type's own
         * newValue, with no loader or parsing involved.
         */
        public static FunctionStyleType newValue(Object obj) {
            return (FunctionStyleType) FunctionStyleType.type.newValue(obj);
        }

        /**
         * Creates an empty value of this type from the context type loader, with default options.
         */
        public static FunctionStyleType newInstance() {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().newInstance(FunctionStyleType.type, null);
        }

        public static FunctionStyleType newInstance(XmlOptions options) {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().newInstance(FunctionStyleType.type, options);
        }

        /**
         * Parses XML text as a value of this type. Input that cannot be read as this type surfaces
         * as XmlException.
         */
        public static FunctionStyleType parse(String xmlAsString) throws XmlException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(xmlAsString, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(xmlAsString, FunctionStyleType.type, options);
        }

        /**
         * File, URL, InputStream and Reader variants also throw IOException when their source
         * cannot be read.
         */
        public static FunctionStyleType parse(File file) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(file, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(file, FunctionStyleType.type, options);
        }

        public static FunctionStyleType parse(URL u) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(u, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(u, FunctionStyleType.type, options);
        }

        public static FunctionStyleType parse(InputStream is) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(is, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(is, FunctionStyleType.type, options);
        }

        public static FunctionStyleType parse(Reader r) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(r, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(r, FunctionStyleType.type, options);
        }

        public static FunctionStyleType parse(Node node) throws XmlException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(node, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(Node node, XmlOptions options) throws XmlException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(node, FunctionStyleType.type, options);
        }

        /**
         * Reads from a WebLogic XMLInputStream and reports stream failures as XMLStreamException.
         */
        public static FunctionStyleType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(xis, FunctionStyleType.type, (XmlOptions) null);
        }

        public static FunctionStyleType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (FunctionStyleType) XmlBeans.getContextTypeLoader().parse(xis, FunctionStyleType.type, options);
        }

        /**
         * Returns a wrapper that validates stream events against this type as they are read,
         * rather than producing a value object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FunctionStyleType.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FunctionStyleType.type, options);
        }

        /**
         * A private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        }
    }
}
