package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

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
public interface AuditStructureDocument extends XmlObject
{
    /**
     * Document-level type whose single root element is auditStructure. It is resolved from the
     * same TypeSystemHolder as AuditPropertyDocument, so both document types come from one type
     * system, unlike AuditPropertyNode. The handle string must match the holder's entry exactly.
     */
    SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle( "auditstructurec96bdoctype" );

    /**
     * Gets the "auditStructure" element
     */
    AuditStructureDocument.AuditStructure getAuditStructure();

    /**
     * Sets the "auditStructure" element
     */
    void setAuditStructure( AuditStructureDocument.AuditStructure auditStructure );

    /**
     * Appends and returns a new empty "auditStructure" element
     */
    AuditStructureDocument.AuditStructure addNewAuditStructure();

    /**
     * An XML auditStructure(@).
     * <p/>
     * This is a complex type.
     */
    public interface AuditStructure extends XmlObject
    {
        /**
         * Type of the auditStructure element: an ordered, repeatable list of AuditGroup elements
         * typed by the named type AuditGroupType. The int index on the array methods,
         * insertNewAuditGroup and removeAuditGroup is a position in that list. Inserting or
         * removing shifts every later group by one, so indexes saved before the change can point
         * at a different group afterwards.
         */
        SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle( "auditstructurecf57elemtype" );

        /**
         * Gets array of all "AuditGroup" elements
         */
        AuditGroupType[] getAuditGroupArray();

        /**
         * Gets ith "AuditGroup" element
         */
        AuditGroupType getAuditGroupArray( int i );

        /**
         * Returns number of "AuditGroup" element
         */
        int sizeOfAuditGroupArray();

        /**
         * Sets array of all "AuditGroup" element
         */
        void setAuditGroupArray( AuditGroupType[] auditGroupArray );

        /**
         * Sets ith "AuditGroup" element
         */
        void setAuditGroupArray( int i, AuditGroupType auditGroup );

        /**
         * Inserts and returns a new empty value (as xml) as the ith "AuditGroup" element
         */
        AuditGroupType insertNewAuditGroup( int i );

        /**
         * Appends and returns a new empty value (as xml) as the last "AuditGroup" element
         */
        AuditGroupType addNewAuditGroup();

        /**
         * Removes the ith "AuditGroup" element
         */
        void removeAuditGroup( int i );

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached auditStructure; addNewAuditStructure on a document returns one
             * that is already attached.
             */
            public static AuditStructureDocument.AuditStructure newInstance()
            {
                return (AuditStructureDocument.AuditStructure) XmlBeans.getContextTypeLoader().newInstance( AuditStructureDocument.AuditStructure.type, null );
            }

            public static AuditStructureDocument.AuditStructure newInstance( XmlOptions options )
            {
                // Options go to the loader unchanged, so passing null matches the no-argument
                // overload.
                return (AuditStructureDocument.AuditStructure) XmlBeans.getContextTypeLoader().newInstance( AuditStructureDocument.AuditStructure.type, options );
            }

            private Factory()
            { } // No instance
        }

    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet; call addNewAuditStructure to add
         * one.
         */
        public static AuditStructureDocument newInstance()
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().newInstance( AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument newInstance( XmlOptions options )
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().newInstance( AuditStructureDocument.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static AuditStructureDocument parse( java.lang.String xmlAsString ) throws XmlException
        {
            // The loader parses against AuditStructureDocument.type and reports a root element it
            // cannot map to this type as an XmlException. Parsing does not validate the content;
            // call validate() on the result when schema rules matter.
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuditStructureDocument.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static AuditStructureDocument parse( File file ) throws XmlException, IOException
        {
            // File, URL, InputStream and Reader sources also declare IOException for read
            // failures; String and Node sources throw only XmlException.
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( file, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( file, AuditStructureDocument.type, options );
        }

        public static AuditStructureDocument parse( URL u ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( u, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( u, AuditStructureDocument.type, options );
        }

        public static AuditStructureDocument parse( InputStream is ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( is, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( is, AuditStructureDocument.type, options );
        }

        public static AuditStructureDocument parse( Reader r ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( r, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( r, AuditStructureDocument.type, options );
        }

        public static AuditStructureDocument parse( Node node ) throws XmlException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( node, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( Node node, XmlOptions options ) throws XmlException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( node, AuditStructureDocument.type, options );
        }

        /**
         * Returns a stream over xis that is validated against the document type as it is read,
         * without building an AuditStructureDocument.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuditStructureDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuditStructureDocument.type, options );
        }

        /**
         * Failures reading the WebLogic stream come out as XMLStreamException rather than
         * IOException.
         */
        public static AuditStructureDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( xis, AuditStructureDocument.type, null );
        }

        public static AuditStructureDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (AuditStructureDocument) XmlBeans.getContextTypeLoader().parse( xis, AuditStructureDocument.type, options );
        }

        private Factory()
        { } // No instance
    }
}
