/*
 * Binds a ds XML document to typed Java objects through Apache XMLBeans. Its one Ds root holds a
 * name, a modification time, a read-only flag, an optional block of collection native properties,
 * a list of Function entries and a list of SecureResource entries. Each Function in turn carries
 * an optional native-properties block, a qualified name, a non-negative arity, a kind drawn from
 * KindType and a non-cacheable flag. Documents come from the outer Factory, either built empty or
 * parsed from text, files, URLs, streams, readers, DOM nodes or weblogic XMLInputStreams. The
 * nested factories only create detached values, and every factory uses the context type loader and
 * the type field of the interface it builds.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlString;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface DsDocument extends XmlObject {
    /**
     * Looked up once in the shared type system when the interface initializes. The Factory methods
     * below pass it so the loader binds input as this document type.
     */
    SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("dsc598doctype");

    DsDocument.Ds getDs();

    void setDs(DsDocument.Ds ds);

    DsDocument.Ds addNewDs();

    /**
     * Each overload without XmlOptions delegates with null, meaning loader defaults apply. The
     * private constructor keeps the class purely static.
     */
    public static final class Factory {
        public static DsDocument newInstance() {
            return (DsDocument)XmlBeans.getContextTypeLoader().newInstance(DsDocument.type, null);
        }

        public static DsDocument newInstance(XmlOptions options) {
            return (DsDocument)XmlBeans.getContextTypeLoader().newInstance(DsDocument.type, options);
        }

        /**
         * The string is XML text, not a file name; files and URLs have their own overloads. Parse
         * failures come back as XmlException.
         */
        public static DsDocument parse(String s) throws XmlException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(s, DsDocument.type, null);
        }

        public static DsDocument parse(String s, XmlOptions options) throws XmlException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(s, DsDocument.type, options);
        }

        public static DsDocument parse(File file) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(file, DsDocument.type, null);
        }

        public static DsDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(file, DsDocument.type, options);
        }

        public static DsDocument parse(URL url) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(url, DsDocument.type, null);
        }

        public static DsDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(url, DsDocument.type, options);
        }

        public static DsDocument parse(InputStream stream) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(stream, DsDocument.type, null);
        }

        public static DsDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(stream, DsDocument.type, options);
        }

        public static DsDocument parse(Reader reader) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(reader, DsDocument.type, null);
        }

        public static DsDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(reader, DsDocument.type, options);
        }

        public static DsDocument parse(Node node) throws XmlException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(node, DsDocument.type, null);
        }

        public static DsDocument parse(Node node, XmlOptions options) throws XmlException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(node, DsDocument.type, options);
        }

        /**
         * Takes weblogic XMLInputStream events rather than a java.io source, so read errors
         * surface as XMLStreamException instead of IOException.
         */
        public static DsDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(stream, DsDocument.type, null);
        }

        public static DsDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return (DsDocument)XmlBeans.getContextTypeLoader().parse(stream, DsDocument.type, options);
        }

        /**
         * Returns a wrapping stream that checks events against the document type as the caller
         * reads them, without building an object tree.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, DsDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, DsDocument.type, options);
        }

        private Factory() {
        }
    }

    /**
     * Root element content. Scalar values come in pairs: the plain getter and setter convert to
     * Java types such as String, Calendar or boolean, while the x-prefixed forms work on the
     * XMLBeans schema-typed value. The x-prefixed forms keep the XML representation and can be
     * validated.
     */
    public interface Ds extends XmlObject {
        SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("ds2503elemtype");

        /**
         * Optional child. isSetCollectionNativeProperties tells whether it is present, and
         * unsetCollectionNativeProperties removes it. addNew creates and attaches a fresh empty
         * block, while set takes an existing value.
         */
        CollectionNativePropertiesDocument.CollectionNativeProperties getCollectionNativeProperties();

        boolean isSetCollectionNativeProperties();

        void setCollectionNativeProperties(CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProperties);

        CollectionNativePropertiesDocument.CollectionNativeProperties addNewCollectionNativeProperties();

        void unsetCollectionNativeProperties();

        /**
         * The Function and SecureResource lists each have their own zero-based index space.
         * insertNew shifts later entries up and remove shifts them down, so indices held across
         * such calls go stale; addNew appends an empty entry that the caller then fills in.
         */
        DsDocument.Ds.Function[] getFunctionArray();

        DsDocument.Ds.Function getFunctionArray(int index);

        int sizeOfFunctionArray();

        void setFunctionArray(DsDocument.Ds.Function[] functionArray);

        void setFunctionArray(int index, DsDocument.Ds.Function function);

        DsDocument.Ds.Function insertNewFunction(int index);

        DsDocument.Ds.Function addNewFunction();

        void removeFunction(int index);

        DsDocument.Ds.SecureResource[] getSecureResourceArray();

        DsDocument.Ds.SecureResource getSecureResourceArray(int index);

        int sizeOfSecureResourceArray();

        void setSecureResourceArray(DsDocument.Ds.SecureResource[] secureResourceArray);

        void setSecureResourceArray(int index, DsDocument.Ds.SecureResource secureResource);

        DsDocument.Ds.SecureResource insertNewSecureResource(int index);

        DsDocument.Ds.SecureResource addNewSecureResource();

        void removeSecureResource(int index);

        String getName();

        XmlString xgetName();

        void setName(String name);

        void xsetName(XmlString name);

        /**
         * Exposed both as a Calendar and as an XmlDateTime. The x-prefixed pair is the one to use
         * when the schema value itself is needed rather than its Java conversion.
         */
        Calendar getModificationTime();

        XmlDateTime xgetModificationTime();

        void setModificationTime(Calendar modificationTime);

        void xsetModificationTime(XmlDateTime modificationTime);

        boolean getIsReadOnly();

        XmlBoolean xgetIsReadOnly();

        void setIsReadOnly(boolean isReadOnly);

        void xsetIsReadOnly(XmlBoolean isReadOnly);

        /**
         * Creates detached Ds values only. Reading a Ds from XML goes through the outer document
         * factory and getDs.
         */
        public static final class Factory {
            public static DsDocument.Ds newInstance() {
                return (DsDocument.Ds)XmlBeans.getContextTypeLoader().newInstance(DsDocument.Ds.type, null);
            }

            public static DsDocument.Ds newInstance(XmlOptions options) {
                return (DsDocument.Ds)XmlBeans.getContextTypeLoader().newInstance(DsDocument.Ds.type, options);
            }

            private Factory() {
            }
        }

        /**
         * One entry of the function list. Its name is a QName, so namespace and local part both
         * count toward identity: two functions sharing a local name in different namespaces stay
         * distinct under QName equality.
         */
        public interface Function extends XmlObject {
            SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("functione21felemtype");

            /**
             * Optional per-function block with the same isSet and unset pair as the
             * collection-level properties on Ds. A function may have it or not independently of
             * the collection.
             */
            FunctionNativePropertiesDocument.FunctionNativeProperties getFunctionNativeProperties();

            boolean isSetFunctionNativeProperties();

            void setFunctionNativeProperties(FunctionNativePropertiesDocument.FunctionNativeProperties functionNativeProperties);

            FunctionNativePropertiesDocument.FunctionNativeProperties addNewFunctionNativeProperties();

            void unsetFunctionNativeProperties();

            QName getName();

            XmlQName xgetName();

            void setName(QName name);

            void xsetName(XmlQName name);

            /**
             * Arity is a BigInteger because its schema type, XmlNonNegativeInteger, has no upper
             * bound. A function taking two arguments has arity BigInteger.valueOf(2), and a
             * negative value would not be valid for that type.
             */
            BigInteger getArity();

            XmlNonNegativeInteger xgetArity();

            void setArity(BigInteger arity);

            void xsetArity(XmlNonNegativeInteger arity);

            /**
             * Kind is an enumeration: getKind returns a KindType.Enum constant, while xgetKind
             * returns the KindType XML value that wraps it.
             */
            KindType.Enum getKind();

            KindType xgetKind();

            void setKind(KindType.Enum kind);

            void xsetKind(KindType kind);

            boolean getIsNonCacheable();

            XmlBoolean xgetIsNonCacheable();

            void setIsNonCacheable(boolean isNonCacheable);

            void xsetIsNonCacheable(XmlBoolean isNonCacheable);

            /**
             * Like the other nested factories, only newInstance exists here. Entries are normally
             * created in place with Ds.addNewFunction; a value from this factory stays detached
             * until it is passed to a setter such as setFunctionArray.
             */
            public static final class Factory {
                public static DsDocument.Ds.Function newInstance() {
                    return (DsDocument.Ds.Function)XmlBeans.getContextTypeLoader().newInstance(DsDocument.Ds.Function.type, null);
                }

                public static DsDocument.Ds.Function newInstance(XmlOptions options) {
                    return (DsDocument.Ds.Function)XmlBeans.getContextTypeLoader().newInstance(DsDocument.Ds.Function.type, options);
                }

                private Factory() {
                }
            }
        }

        /**
         * Secure resource entries carry only a string name. They sit in their own list on Ds,
         * separate from the functions and indexed independently of them.
         */
        public interface SecureResource extends XmlObject {
            SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("secureresource25b2elemtype");

            String getName();

            XmlString xgetName();

            void setName(String name);

            void xsetName(XmlString name);

            public static final class Factory {
                public static DsDocument.Ds.SecureResource newInstance() {
                    return (DsDocument.Ds.SecureResource)XmlBeans.getContextTypeLoader().newInstance(DsDocument.Ds.SecureResource.type, null);
                }

                public static DsDocument.Ds.SecureResource newInstance(XmlOptions options) {
                    return (DsDocument.Ds.SecureResource)XmlBeans.getContextTypeLoader().newInstance(DsDocument.Ds.SecureResource.type, options);
                }

                private Factory() {
                }
            }
        }
    }
}
