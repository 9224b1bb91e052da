/*
 * Models one SQL statement substitution rule as an XML-backed object. It holds a name, an enabled
 * flag, creation and modification dates with the names of who made them, a description, and two
 * SQL texts, one stored as generated and one as substituted. Each property has four methods: a
 * plain Java getter and setter, and an x-prefixed pair that reads or writes the XmlBeans value
 * object. Callers can therefore work either with converted Java values or with the schema-typed
 * XML values. The nested Factory gets every instance by passing the shared type constant to the
 * context type loader, which builds or parses the object.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlDateTime;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Calendar;

import org.w3c.dom.Node;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface SQLStatementSubstitutionRule extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the type system holder; every factory
     * method passes this constant so the loader knows which schema type to create or parse into.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("sqlstatementsubstitutionrule29bdtype");
    
    /**
     * Plain String form of the rule name; xgetSubstitutionName below exposes the same property as
     * an XmlString value.
     */
    java.lang.String getSubstitutionName();
    
    XmlString xgetSubstitutionName();
    
    void setSubstitutionName( java.lang.String  substitutionName );
    
    void xsetSubstitutionName( XmlString  substitutionName );
    
    /**
     * Returns a primitive boolean, so this getter can never report null; use xgetIsEnabled to work
     * with the underlying XmlBoolean.
     */
    boolean getIsEnabled();
    
    XmlBoolean xgetIsEnabled();
    
    void setIsEnabled( boolean  isEnabled );
    
    void xsetIsEnabled( XmlBoolean  isEnabled );
    
    /**
     * Dates pass as java.util.Calendar through the plain accessors and as XmlDateTime through the
     * x-prefixed ones; the last-modified date follows the same split.
     */
    Calendar getCreationDate();
    
    XmlDateTime xgetCreationDate();
    
    void setCreationDate( Calendar  creationDate );
    
    void xsetCreationDate( XmlDateTime  creationDate );
    
    Calendar getLastModifiedDate();
    
    XmlDateTime xgetLastModifiedDate();
    
    void setLastModifiedDate( Calendar  lastModifiedDate );
    
    void xsetLastModifiedDate( XmlDateTime  lastModifiedDate );
    
    java.lang.String getCreatedBy();
    
    XmlString xgetCreatedBy();
    
    void setCreatedBy( java.lang.String  createdBy );
    
    void xsetCreatedBy( XmlString  createdBy );
    
    java.lang.String getLastModifiedBy();
    
    XmlString xgetLastModifiedBy();
    
    void setLastModifiedBy( java.lang.String  lastModifiedBy );
    
    void xsetLastModifiedBy( XmlString  lastModifiedBy );
    
    java.lang.String getDescription();
    
    XmlString xgetDescription();
    
    void setDescription( java.lang.String  description );
    
    void xsetDescription( XmlString  description );
    
    /**
     * The generated and the substituted SQL text are two separate string properties, each with its
     * own plain and XmlString accessors.
     */
    java.lang.String getGeneratedSQLStatement();
    
    XmlString xgetGeneratedSQLStatement();
    
    void setGeneratedSQLStatement( java.lang.String  generatedSQLStatement );
    
    void xsetGeneratedSQLStatement( XmlString  generatedSQLStatement );
    
    java.lang.String getSubstitutedSQLStatement();
    
    XmlString xgetSubstitutedSQLStatement();
    
    void setSubstitutedSQLStatement( java.lang.String  substitutedSQLStatement );
    
    void xsetSubstitutedSQLStatement( XmlString  substitutedSQLStatement );
    
    /**
     * Every overload passes SQLStatementSubstitutionRule.type to XmlBeans.getContextTypeLoader()
     * and casts the result, so the loader found through the current context class loader decides
     * which implementation is built.
     */
    public static final class Factory
    {
        public static SQLStatementSubstitutionRule newInstance() {
          // A null options argument means the loader's defaults; each one-argument overload below
          // passes null the same way.
          return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().newInstance( SQLStatementSubstitutionRule.type, null );
        }
        
        public static SQLStatementSubstitutionRule newInstance(XmlOptions options) {
          return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().newInstance( SQLStatementSubstitutionRule.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static SQLStatementSubstitutionRule parse( java.lang.String xmlAsString )
            throws XmlException
            {
              // Parses the whole string as XML for this type; malformed input surfaces as
              // XmlException instead of a returned object.
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( xmlAsString, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( xmlAsString, SQLStatementSubstitutionRule.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static SQLStatementSubstitutionRule parse( File file )
            throws XmlException, IOException
            {
              // File, URL, InputStream and Reader sources can also fail with IOException while
              // reading, besides XmlException for bad content.
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( file, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( File file, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( file, SQLStatementSubstitutionRule.type, options );
            }
        
        public static SQLStatementSubstitutionRule parse( URL u )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( u, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( URL u, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( u, SQLStatementSubstitutionRule.type, options );
            }
        
        public static SQLStatementSubstitutionRule parse( InputStream is )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( is, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( is, SQLStatementSubstitutionRule.type, options );
            }
        
        public static SQLStatementSubstitutionRule parse( Reader r )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( r, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( Reader r, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( r, SQLStatementSubstitutionRule.type, options );
            }
        
        /**
         * Builds the object from an existing DOM node instead of raw text, so no IOException is
         * declared here.
         */
        public static SQLStatementSubstitutionRule parse( Node node )
            throws XmlException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( node, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( Node node, XmlOptions options )
            throws XmlException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( node, SQLStatementSubstitutionRule.type, options );
            }
        
        /**
         * Reads from a WebLogic XMLInputStream; errors from the stream itself arrive as
         * XMLStreamException.
         */
        public static SQLStatementSubstitutionRule parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( xis, SQLStatementSubstitutionRule.type, null );
            }
        
        public static SQLStatementSubstitutionRule parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
            {
              return (SQLStatementSubstitutionRule) XmlBeans.getContextTypeLoader().parse( xis, SQLStatementSubstitutionRule.type, options );
            }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
            {
              // Builds no object: it wraps the given stream so that its events are checked against
              // this type as they are read.
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SQLStatementSubstitutionRule.type, null );
            }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SQLStatementSubstitutionRule.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
