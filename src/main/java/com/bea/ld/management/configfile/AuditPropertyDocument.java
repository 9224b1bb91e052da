package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlAnySimpleType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlNCName;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlQName;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.namespace.QName;

import org.w3c.dom.Node;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML document.
 * This is a document type whose content model is a single element.
 * It allows convenient access and manipulation of the document element.
 * This is a strongly typed bean.
 */
public interface AuditPropertyDocument extends XmlObject
{
    /**
     * Document-level schema type, resolved once when this interface is first used. Every method of
     * the outer Factory passes it to the loader, so new instances and parse results are typed as
     * the whole document, with auditProperty as its single root element. The handle string must
     * match the one held by TypeSystemHolder, or this field no longer refers to this type.
     */
    SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle( "auditproperty0a91doctype" );

    /**
     * Gets the "auditProperty" element
     */
    AuditPropertyDocument.AuditProperty getAuditProperty();

    /**
     * Sets the "auditProperty" element
     */
    void setAuditProperty( AuditPropertyDocument.AuditProperty auditProperty );

    /**
     * Appends and returns a new empty "auditProperty" element
     */
    AuditPropertyDocument.AuditProperty addNewAuditProperty();

    /**
     * An XML auditProperty(@).
     * <p/>
     * This is a complex type.
     */
    public interface AuditProperty extends XmlObject
    {
        /**
         * Type of the auditProperty element itself, separate from the document type above. Use
         * AuditProperty.Factory for a free-standing element; call addNewAuditProperty on an
         * AuditPropertyDocument to get one already attached to a document. Only contentType has
         * isSet and unset methods, so it is the one member that can be tested for presence and
         * removed.
         */
        SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle( "auditpropertyc9adelemtype" );

        /**
         * Gets the "Description" element
         */
        java.lang.String getDescription();

        /**
         * Gets (as xml) the "Description" element
         */
        XmlString xgetDescription();

        /**
         * Sets the "Description" element
         */
        void setDescription( java.lang.String description );

        /**
         * Sets (as xml) the "Description" element
         */
        void xsetDescription( XmlString description );

        /**
         * Gets the "IntrinsicSeverity" element
         */
        SeverityLevelType.Enum getIntrinsicSeverity();

        /**
         * Gets (as xml) the "IntrinsicSeverity" element
         */
        SeverityLevelType xgetIntrinsicSeverity();

        /**
         * Sets the "IntrinsicSeverity" element
         */
        void setIntrinsicSeverity( SeverityLevelType.Enum intrinsicSeverity );

        /**
         * Sets (as xml) the "IntrinsicSeverity" element
         */
        void xsetIntrinsicSeverity( SeverityLevelType intrinsicSeverity );

        /**
         * Gets the "Defaults" element
         */
        AuditPropertyDocument.AuditProperty.Defaults getDefaults();

        /**
         * Sets the "Defaults" element
         */
        void setDefaults( AuditPropertyDocument.AuditProperty.Defaults defaults );

        /**
         * Appends and returns a new empty "Defaults" element
         */
        AuditPropertyDocument.AuditProperty.Defaults addNewDefaults();

        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();

        /**
         * Gets (as xml) the "name" attribute
         */
        XmlNCName xgetName();

        /**
         * Sets the "name" attribute
         */
        void setName( java.lang.String name );

        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName( XmlNCName name );

        /**
         * Gets the "Uid" element
         */
        XmlAnySimpleType getUid();

        /**
         * Sets the "Uid" element
         */
        void setUid( XmlAnySimpleType uid );

        /**
         * Appends and returns a new empty "Uid" element
         */
        XmlAnySimpleType addNewUid();

        /**
         * Gets the "contentType" attribute
         */
        QName getContentType();

        /**
         * Gets (as xml) the "contentType" attribute
         */
        AuditPropertyDocument.AuditProperty.ContentType xgetContentType();

        /**
         * True if has "contentType" attribute
         */
        boolean isSetContentType();

        /**
         * Sets the "contentType" attribute
         */
        void setContentType( QName contentType );

        /**
         * Sets (as xml) the "contentType" attribute
         */
        void xsetContentType( AuditPropertyDocument.AuditProperty.ContentType contentType );

        /**
         * Unsets the "contentType" attribute
         */
        void unsetContentType();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached auditProperty that is not inside any document.
             */
            public static AuditPropertyDocument.AuditProperty newInstance()
            {
                // The cast holds because the loader is asked for exactly AuditProperty.type; the
                // loader comes from XmlBeans.getContextTypeLoader.
                return (AuditPropertyDocument.AuditProperty) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.AuditProperty.type, null );
            }

            public static AuditPropertyDocument.AuditProperty newInstance( XmlOptions options )
            {
                // Options go to the loader unchanged, so passing null here gives the same result
                // as the no-argument overload.
                return (AuditPropertyDocument.AuditProperty) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.AuditProperty.type, options );
            }

            private Factory()
            { } // No instance
        }


        /**
         * An XML contentType(@).
         * <p/>
         * This is an atomic type that is a restriction of XmlQName.
         */
        public interface ContentType extends XmlQName
        {
            /**
             * Type of the contentType attribute, a restriction of QName, so getContentType hands
             * back a javax.xml.namespace.QName rather than text. The attribute is optional; check
             * isSetContentType before relying on its value.
             */
            SchemaType type = (SchemaType)
                    TypeSystemHolder.typeSystem.resolveHandle( "contenttype12e8attrtype" );

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Gets a new instance of
                 * a java type that can represent
                 * the value of this simple type.
                 */
                public static AuditPropertyDocument.AuditProperty.ContentType newValue( Object obj )
                {
                    // The unqualified type here resolves to ContentType.type, the nearest
                    // enclosing declaration, not AuditProperty.type. Moving this method into
                    // another Factory would change which type it builds without any compile error.
                    return (ContentType) type.newValue( obj );
                }

                /**
                 * Creates a bare contentType value not attached to any element; attach it with
                 * xsetContentType.
                 */
                public static AuditPropertyDocument.AuditProperty.ContentType newInstance()
                {
                    // The fully qualified names here mean the same types as the short names used
                    // elsewhere in this file.
                    return (com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty.ContentType) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty.ContentType.type, null );
                }

                public static AuditPropertyDocument.AuditProperty.ContentType newInstance( XmlOptions options )
                {
                    return (com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty.ContentType) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty.ContentType.type, options );
                }

                // Private constructor to prevent instantiation.
                private Factory()
                { }
            }
        }

        /**
         * An XML Defaults(@).
         * <p/>
         * This is a complex type.
         */
        public interface Defaults extends XmlObject
        {
            /**
             * Type of the Defaults element, which holds an ordered, repeatable list of Parameter
             * elements. The int index taken by getParameterArray, setParameterArray,
             * insertNewParameter and removeParameter is a position in that list. Inserting or
             * removing shifts every later Parameter by one, so an index saved before such a call
             * can point at a different entry afterwards.
             */
            SchemaType type = (SchemaType)
                    TypeSystemHolder.typeSystem.resolveHandle( "defaults7bbbelemtype" );

            /**
             * Gets array of all "Parameter" elements
             */
            AuditPropertyDocument.AuditProperty.Defaults.Parameter[] getParameterArray();

            /**
             * Gets ith "Parameter" element
             */
            AuditPropertyDocument.AuditProperty.Defaults.Parameter getParameterArray( int i );

            /**
             * Returns number of "Parameter" element
             */
            int sizeOfParameterArray();

            /**
             * Sets array of all "Parameter" element
             */
            void setParameterArray( AuditPropertyDocument.AuditProperty.Defaults.Parameter[] parameterArray );

            /**
             * Sets ith "Parameter" element
             */
            void setParameterArray( int i, AuditPropertyDocument.AuditProperty.Defaults.Parameter parameter );

            /**
             * Inserts and returns a new empty value (as xml) as the ith "Parameter" element
             */
            AuditPropertyDocument.AuditProperty.Defaults.Parameter insertNewParameter( int i );

            /**
             * Appends and returns a new empty value (as xml) as the last "Parameter" element
             */
            AuditPropertyDocument.AuditProperty.Defaults.Parameter addNewParameter();

            /**
             * Removes the ith "Parameter" element
             */
            void removeParameter( int i );

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Creates a detached Defaults; addNewDefaults on an AuditProperty returns one that
                 * is already in place.
                 */
                public static AuditPropertyDocument.AuditProperty.Defaults newInstance()
                {
                    return (AuditPropertyDocument.AuditProperty.Defaults) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.AuditProperty.Defaults.type, null );
                }

                public static AuditPropertyDocument.AuditProperty.Defaults newInstance( XmlOptions options )
                {
                    return (AuditPropertyDocument.AuditProperty.Defaults) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.AuditProperty.Defaults.type, options );
                }

                private Factory()
                { } // No instance
            }


            /**
             * An XML Parameter(@).
             * <p/>
             * This is a complex type.
             */
            public interface Parameter extends XmlObject
            {
                /**
                 * Type of one Parameter entry: a Name restricted to NCName and a Value of any
                 * simple type. Because Value is XmlAnySimpleType, it is not bound to one Java
                 * type, and callers read it through the XmlAnySimpleType interface.
                 */
                SchemaType type = (SchemaType)
                        TypeSystemHolder.typeSystem.resolveHandle( "parameterca26elemtype" );

                /**
                 * Gets the "Name" element
                 */
                java.lang.String getName();

                /**
                 * Gets (as xml) the "Name" element
                 */
                XmlNCName xgetName();

                /**
                 * Sets the "Name" element
                 */
                void setName( java.lang.String name );

                /**
                 * Sets (as xml) the "Name" element
                 */
                void xsetName( XmlNCName name );

                /**
                 * Gets the "Value" element
                 */
                XmlAnySimpleType getValue();

                /**
                 * Sets the "Value" element
                 */
                void setValue( XmlAnySimpleType value );

                /**
                 * Appends and returns a new empty "Value" element
                 */
                XmlAnySimpleType addNewValue();

                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                public static final class Factory
                {
                    /**
                     * Creates a detached Parameter; addNewParameter or insertNewParameter on
                     * Defaults returns one that is already in the list.
                     */
                    public static AuditPropertyDocument.AuditProperty.Defaults.Parameter newInstance()
                    {
                        return (AuditPropertyDocument.AuditProperty.Defaults.Parameter) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.AuditProperty.Defaults.Parameter.type, null );
                    }

                    public static AuditPropertyDocument.AuditProperty.Defaults.Parameter newInstance( XmlOptions options )
                    {
                        return (AuditPropertyDocument.AuditProperty.Defaults.Parameter) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.AuditProperty.Defaults.Parameter.type, options );
                    }

                    private Factory()
                    { } // No instance
                }

            }
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet; call addNewAuditProperty to add one.
         */
        public static AuditPropertyDocument newInstance()
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument newInstance( XmlOptions options )
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyDocument.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static AuditPropertyDocument parse( java.lang.String xmlAsString ) throws XmlException
        {
            // The loader parses against AuditPropertyDocument.type and reports a root element it
            // cannot map to this type as an XmlException. Parsing does not validate the content;
            // call validate() on the result when schema rules matter.
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuditPropertyDocument.type, null );
        }

        /**
         * Options go to the loader unchanged, so passing null matches the one-argument overload.
         */
        public static AuditPropertyDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuditPropertyDocument.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static AuditPropertyDocument parse( File file ) throws XmlException, IOException
        {
            // File, URL, InputStream and Reader sources also declare IOException for read
            // failures; the String and Node overloads throw only XmlException.
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( file, AuditPropertyDocument.type, options );
        }

        public static AuditPropertyDocument parse( URL u ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( u, AuditPropertyDocument.type, options );
        }

        public static AuditPropertyDocument parse( InputStream is ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( is, AuditPropertyDocument.type, options );
        }

        public static AuditPropertyDocument parse( Reader r ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( r, AuditPropertyDocument.type, options );
        }

        public static AuditPropertyDocument parse( Node node ) throws XmlException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument parse( Node node, XmlOptions options ) throws XmlException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( node, AuditPropertyDocument.type, options );
        }

        /**
         * Returns a stream over xis that is validated against the document type as it is read,
         * without building an AuditPropertyDocument.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuditPropertyDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuditPropertyDocument.type, options );
        }

        /**
         * Reads from a WebLogic XMLInputStream; failures reading the stream come out as
         * XMLStreamException rather than IOException.
         */
        public static AuditPropertyDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, AuditPropertyDocument.type, null );
        }

        public static AuditPropertyDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (AuditPropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, AuditPropertyDocument.type, options );
        }

        private Factory()
        { } // No instance
    }
}
