/*
 * Declares the XMLBeans binding for a complex type that holds an ordered list of
 * "userDefinedResource" string elements. It also provides a Factory for obtaining typed instances
 * of it. The accessors read, replace, insert, append and remove list entries by index, either as
 * plain strings or as XmlString objects. Every Factory method hands the same schema type constant,
 * declared at the end of the interface, to the thread's context type loader. The loader then
 * creates or parses a document of that type, and the result is cast back to this interface.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Node;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML userDefinedResourcesF64A(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public interface UserDefinedResources extends XmlObject {
    /**
     * Gets array of all "userDefinedResource" elements
     */
    String[] getUserDefinedResourceArray();

    /**
     * Gets ith "userDefinedResource" element
     */
    String getUserDefinedResourceArray(int i);

    /**
     * Gets (as xml) array of all "userDefinedResource" elements
     */
    XmlString[] xgetUserDefinedResourceArray();

    /**
     * Gets (as xml) ith "userDefinedResource" element
     */
    XmlString xgetUserDefinedResourceArray(int i);

    /**
     * Returns number of "userDefinedResource" element
     */
    int sizeOfUserDefinedResourceArray();

    /**
     * Sets array of all "userDefinedResource" element
     */
    void setUserDefinedResourceArray(String[] userDefinedResourceArray);

    /**
     * Sets ith "userDefinedResource" element
     */
    void setUserDefinedResourceArray(int i, String userDefinedResource);

    /**
     * Sets (as xml) array of all "userDefinedResource" element
     */
    void xsetUserDefinedResourceArray(XmlString[] userDefinedResourceArray);

    /**
     * Sets (as xml) ith "userDefinedResource" element
     */
    void xsetUserDefinedResourceArray(int i, XmlString userDefinedResource);

    /**
     * Inserts the value as the ith "userDefinedResource" element
     */
    void insertUserDefinedResource(int i, String userDefinedResource);

    /**
     * Appends the value as the last "userDefinedResource" element
     */
    void addUserDefinedResource(String userDefinedResource);

    /**
     * Removes the ith "userDefinedResource" element
     */
    void removeUserDefinedResource(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty instance that is not attached to any document. The context type loader
         * looks up the implementation class for the given schema type, and the cast relies on that
         * loader returning something that implements this interface.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources newInstance() {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .newInstance(com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        /**
         * Same as the no-argument overload, but the caller's XmlOptions are passed straight to the
         * loader. Passing null here therefore makes exactly the same call as newInstance().
         */
        public static com.bea.ld.management.configfile.UserDefinedResources newInstance(XmlOptions options) {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .newInstance(com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(String xmlAsString)
                throws XmlException {
            // Parses the whole string as XML of this schema type. Malformed or unparseable text
            // surfaces as XmlException instead of returning a value.
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        /**
         * Options-taking variant of the string parse. A null options argument gives the same call
         * as the single-argument overload.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(String xmlAsString, XmlOptions options)
                throws XmlException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(File file) throws XmlException,
                IOException {
            // The loader opens and reads the file itself. Read failures appear as IOException and
            // parse failures as XmlException, so callers must handle both.
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(file, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static com.bea.ld.management.configfile.UserDefinedResources parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(file, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * Reads the document from the URL through the loader. As with the file overload, I/O
         * problems and parse problems are reported through separate exception types.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(java.net.URL u) throws XmlException,
                IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(u, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static com.bea.ld.management.configfile.UserDefinedResources parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(u, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * Parses raw bytes, so the parser has to work out the character encoding from the document
         * itself or from the options.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(java.io.InputStream is)
                throws XmlException, IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(is, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static com.bea.ld.management.configfile.UserDefinedResources parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(is, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * A Reader delivers characters that are already decoded, so no byte-level encoding
         * detection is involved here, unlike the InputStream overload.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(java.io.Reader r) throws XmlException,
                IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(r, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static com.bea.ld.management.configfile.UserDefinedResources parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(r, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * Builds the typed object from an existing DOM node rather than from serialized text. Only
         * XmlException is declared, because no stream is read.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(Node node) throws XmlException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(node, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static com.bea.ld.management.configfile.UserDefinedResources parse(Node node, XmlOptions options)
                throws XmlException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(node, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * Consumes events from a WebLogic XMLInputStream. Failures in the stream itself are
         * reported as XMLStreamException, separately from XmlException.
         */
        public static com.bea.ld.management.configfile.UserDefinedResources parse(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static com.bea.ld.management.configfile.UserDefinedResources parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return (com.bea.ld.management.configfile.UserDefinedResources) XmlBeans.getContextTypeLoader()
                    .parse(xis, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * Returns a stream rather than a typed instance: it wraps xis so that the events read from
         * it are checked against this schema type as they pass through.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, com.bea.ld.management.configfile.UserDefinedResources.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, com.bea.ld.management.configfile.UserDefinedResources.type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {} // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is initialised, from the generated type system using an
     * internal handle. Every Factory method passes this constant so the loader knows which type to
     * build.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("userdefinedresourcesf64atype");
}
