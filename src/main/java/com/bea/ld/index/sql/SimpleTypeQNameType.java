/*
 * Binds a QName-valued XML schema simple type to Java for the com.bea XML bean library. The static
 * type field is resolved from the shared type system holder, and every Factory method hands that
 * same type to the library, so each value built, parsed or validated here is typed against it.
 * Each overload without an XmlOptions argument passes null in place of options.
 */
package com.bea.ld.index.sql;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlQName;

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML SimpleTypeQNameType.
 * 
 * This is a QName-valued atomic type.
 */
public interface SimpleTypeQNameType extends XmlQName
{
    /**
     * Resolved once when the interface is initialized and shared by every Factory method below;
     * the handle string has to match a type registered in the holder's type system.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle( "simpletypeqnametype85dftype" );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java value through the schema type itself rather than through the
         * context type loader, so it takes no options and reads no XML text.
         */
        public static com.bea.ld.index.sql.SimpleTypeQNameType newValue( Object obj )
        { return (SimpleTypeQNameType) type.newValue( obj ); }
        
        /**
         * Creates an instance of this type with no value set yet.
         */
        public static SimpleTypeQNameType newInstance()
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static SimpleTypeQNameType newInstance( XmlOptions options )
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static SimpleTypeQNameType parse( java.lang.String xmlAsString )
            throws XmlException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Parses the text as XML whose content has to be a QName valid for this type; malformed or
         * invalid content surfaces as XmlException.
         */
        public static SimpleTypeQNameType parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static SimpleTypeQNameType parse( java.io.File file )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * Reading from a file can fail for I/O reasons as well, reported as IOException apart from
         * the XmlException raised for bad content.
         */
        public static SimpleTypeQNameType parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Same contract as the file overload, with the content fetched from the URL.
         */
        public static SimpleTypeQNameType parse( java.net.URL u )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static SimpleTypeQNameType parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Reads from the byte stream; the library works out the character encoding from the XML
         * itself.
         */
        public static SimpleTypeQNameType parse( java.io.InputStream is )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static SimpleTypeQNameType parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * A Reader already supplies characters, so no encoding detection is involved.
         */
        public static SimpleTypeQNameType parse( java.io.Reader r )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static SimpleTypeQNameType parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Parses from an existing DOM node, so no I/O takes place and only XmlException can be
         * thrown.
         */
        public static SimpleTypeQNameType parse( org.w3c.dom.Node node )
            throws XmlException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static SimpleTypeQNameType parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Reads from the weblogic event stream; errors in the stream itself surface as
         * XMLStreamException.
         */
        public static SimpleTypeQNameType parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static SimpleTypeQNameType parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        { return (SimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a stream that checks the passing events against this type instead of building an
         * object from them.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods that is never
         * instantiated.
         */
        private Factory() { } // No instance
    }
}
