/*
 * Defines the typed XMLBeans view of a complex type that holds an ordered, indexable list of Node
 * child elements (NodeDocument.Node) and a string name attribute. The interface's type constant
 * binds it to a compiled schema type system. Each Factory method hands that constant to the
 * context type loader from XmlBeans, so every created or parsed object is built for this one type.
 * Callers first obtain an instance, either empty or parsed from a string, file, URL, stream,
 * reader, DOM node or XMLInputStream. They then read and edit Node children by index and set the
 * name attribute.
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
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Node;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML AuditPropertyNode(@).
 * <p/>
 * This is a complex type.
 */
public interface AuditPropertyNode extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by looking up this handle in the holder's
     * type system. The handle must name a type there, since every Factory method below passes this
     * constant to the loader.
     */
    SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle( "auditpropertynode4243type" );

    /**
     * Gets array of all "Node" elements
     */
    NodeDocument.Node[] getNodeArray();

    /**
     * Gets ith "Node" element
     */
    NodeDocument.Node getNodeArray( int i );

    /**
     * Returns number of "Node" element
     */
    int sizeOfNodeArray();

    /**
     * Sets array of all "Node" element
     */
    void setNodeArray( NodeDocument.Node[] nodeArray );

    /**
     * Sets ith "Node" element
     */
    void setNodeArray( int i, NodeDocument.Node node );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "Node" element
     */
    NodeDocument.Node insertNewNode( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "Node" element
     */
    NodeDocument.Node addNewNode();

    /**
     * Removes the ith "Node" element
     */
    void removeNode( int i );

    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    XmlString xgetName();

    /**
     * Sets the "name" attribute
     */
    void setName( java.lang.String name );

    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName( XmlString name );

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Builds an empty instance with no options. The cast relies on the loader being asked for
         * AuditPropertyNode.type.
         */
        public static AuditPropertyNode newInstance()
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyNode.type, null );
        }

        /**
         * Passing null options gives the same result as the no-argument overload, because that
         * overload passes null itself.
         */
        public static AuditPropertyNode newInstance( XmlOptions options )
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().newInstance( AuditPropertyNode.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static AuditPropertyNode parse( java.lang.String xmlAsString ) throws XmlException
        {
            // Treats the whole string as XML content for this type. Malformed XML is reported as
            // an XmlException, not as a null result.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
            // The options are forwarded unchanged to the loader and change how it parses.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( xmlAsString, AuditPropertyNode.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static AuditPropertyNode parse( File file ) throws XmlException, IOException
        {
            // Besides XmlException for bad XML, IOException is thrown when the file cannot be
            // read.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( file, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( file, AuditPropertyNode.type, options );
        }

        public static AuditPropertyNode parse( URL u ) throws XmlException, IOException
        {
            // The URL is handed to the loader as is, so any failure to fetch it surfaces as an
            // IOException.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( u, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( u, AuditPropertyNode.type, options );
        }

        public static AuditPropertyNode parse( InputStream is ) throws XmlException, IOException
        {
            // The loader reads the bytes from the stream.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( is, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( is, AuditPropertyNode.type, options );
        }

        public static AuditPropertyNode parse( Reader r ) throws XmlException, IOException
        {
            // Reads characters rather than bytes.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( r, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( r, AuditPropertyNode.type, options );
        }

        public static AuditPropertyNode parse( Node node ) throws XmlException
        {
            // Starts from an existing DOM node instead of raw text, so no IOException is declared.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( node, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( Node node, XmlOptions options ) throws XmlException
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( node, AuditPropertyNode.type, options );
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Returns a stream that passes on xis's events while checking them against this type;
            // it builds no object tree.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuditPropertyNode.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AuditPropertyNode.type, options );
        }

        public static AuditPropertyNode parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Builds an instance from the events of a WebLogic XMLInputStream. Errors in the
            // stream arrive as XMLStreamException.
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( xis, AuditPropertyNode.type, null );
        }

        public static AuditPropertyNode parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (AuditPropertyNode) XmlBeans.getContextTypeLoader().parse( xis, AuditPropertyNode.type, options );
        }

        /**
         * Private and empty, so no instance can be made and the class only holds static methods.
         */
        private Factory()
        { } // No instance
    }

}
