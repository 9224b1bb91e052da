/*
 * Defines a string-valued XML simple type limited to six severity names, DEBUG, INFORMATION,
 * WARNING, ERROR, SUCCESS and FAILURE, each paired with an int code from 1 to 6. The nested Enum
 * class keeps one instance per name in a lookup table. The interface constants name those
 * instances and copy their int codes, so callers can switch on an int. enumValue and set move
 * between an XML value and these instances, while the nested Factory creates, converts or parses
 * values through XmlBeans. The schema type is resolved from a different type system holder than
 * the one the substitution rule types import.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.StringEnumAbstractBase;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Node;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface SeverityLevelType extends XmlString
{
    /**
     * Resolved from this type's own holder when the interface is initialized; the Factory passes
     * it to every loader call.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("severityleveltype6132type");
    
    /**
     * Gives the current string value as one of the Enum instances below, typed as the base class,
     * so callers cast to SeverityLevelType.Enum for the concrete constant.
     */
    StringEnumAbstractBase enumValue();
    
    /**
     * Sets the value from an enum instance instead of from a raw string.
     */
    void set( StringEnumAbstractBase e );
    
    /**
     * Looked up by name from Enum.table, so each constant is the very object the table holds and
     * can be compared with ==. Calling forString here first initializes Enum, which builds the
     * table.
     */
    static final Enum DEBUG = Enum.forString( "DEBUG" );
    static final Enum INFORMATION = Enum.forString( "INFORMATION" );
    static final Enum WARNING = Enum.forString( "WARNING" );
    static final Enum ERROR = Enum.forString( "ERROR" );
    static final Enum SUCCESS = Enum.forString( "SUCCESS" );
    static final Enum FAILURE = Enum.forString( "FAILURE" );
    
    /**
     * Copies of the Enum codes for switch statements; for WARNING, INT_WARNING is 3, equal to
     * WARNING.intValue().
     */
    static final int INT_DEBUG = Enum.INT_DEBUG;
    static final int INT_INFORMATION = Enum.INT_INFORMATION;
    static final int INT_WARNING = Enum.INT_WARNING;
    static final int INT_ERROR = Enum.INT_ERROR;
    static final int INT_SUCCESS = Enum.INT_SUCCESS;
    static final int INT_FAILURE = Enum.INT_FAILURE;
    
    /** Enum values of SeverityLevelType */
    static final class Enum extends StringEnumAbstractBase
    {
        /** Returns the enum value for a String, or null if none. */
        public static Enum forString( java.lang.String s )
            { return (Enum) table.forString( s ); }
        
        /** Returns the enum value corresponding to an int, or null if none. */
        public static Enum forInt( int i )
            { return (Enum) table.forInt( i ); }
        
        /**
         * Private, so the six instances in table are the only ones that exist; a name outside them
         * gets null from forString rather than a new instance.
         */
        private Enum( java.lang.String s, int i )
            { super( s, i ); }
        
        /**
         * Codes start at 1 and follow table order: forInt(3) returns WARNING, while forInt(0) or
         * forInt(7) returns null.
         */
        static final int INT_DEBUG = 1;
        static final int INT_INFORMATION = 2;
        static final int INT_WARNING = 3;
        static final int INT_ERROR = 4;
        static final int INT_SUCCESS = 5;
        static final int INT_FAILURE = 6;
        
        /**
         * Indexes the six instances by both string and int and backs forString and forInt. The
         * interface constants above resolve through it, so it must be built before they are read,
         * which happens during Enum's class initialization.
         */
        public static final StringEnumAbstractBase.Table table = 
            new StringEnumAbstractBase.Table
              ( new Enum[]
                  {
                    new Enum( "DEBUG", INT_DEBUG ),
                    new Enum( "INFORMATION", INT_INFORMATION ),
                    new Enum( "WARNING", INT_WARNING ),
                    new Enum( "ERROR", INT_ERROR ),
                    new Enum( "SUCCESS", INT_SUCCESS ),
                    new Enum( "FAILURE", INT_FAILURE ),
                  }
              );
        /**
         * A fixed serial version keeps serialized instances compatible with this class definition.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization would otherwise create a fresh copy; mapping back through
         * forInt(intValue()) returns the table's instance, so == comparisons with WARNING and the
         * other constants still hold after a round trip.
         */
        private java.lang.Object readResolve() { return forInt( intValue() ); } 
    }
    
    /**
     * Besides the loader-based creators and parsers shared with the other configfile types, this
     * factory offers newValue to turn a plain object into a value of this type.
     */
    public static final class Factory
    {
        /**
         * Delegates to the schema type's own newValue, so the schema type, not the context type
         * loader, decides how obj becomes a value.
         */
        public static com.bea.ld.management.configfile.SeverityLevelType newValue( Object obj )
          { return (com.bea.ld.management.configfile.SeverityLevelType) type.newValue( obj ); }
        
        public static com.bea.ld.management.configfile.SeverityLevelType newInstance() {
          // Creates an empty value with default options; the overload below differs only in
          // passing its options argument instead of null.
          return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.SeverityLevelType.type, null );
        }
        
        public static com.bea.ld.management.configfile.SeverityLevelType newInstance(XmlOptions options) {
          return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.SeverityLevelType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.SeverityLevelType parse( java.lang.String xmlAsString )
            throws XmlException
            {
              // Parses the XML text for this type; malformed input is reported as XmlException.
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.SeverityLevelType parse( File file )
            throws XmlException, IOException
            {
              // Sources read from files, URLs, streams or Readers can also fail with IOException.
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( File file, XmlOptions options )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( URL u )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( URL u, XmlOptions options )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( InputStream is )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( Reader r )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( Reader r, XmlOptions options )
            throws XmlException, IOException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( Node node )
            throws XmlException
            {
              // A DOM node is already in memory, so only XmlException is declared here.
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( Node node, XmlOptions options )
            throws XmlException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static com.bea.ld.management.configfile.SeverityLevelType parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
            {
              return (com.bea.ld.management.configfile.SeverityLevelType) XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
            {
              // Wraps the stream so that its events are validated against this type as they are
              // read, without building an object.
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.SeverityLevelType.type, null );
            }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.SeverityLevelType.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
