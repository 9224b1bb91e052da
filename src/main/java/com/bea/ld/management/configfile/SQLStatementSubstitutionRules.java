/*
 * Models a container element whose only shown content is an ordered, repeatable list of DataSource
 * children. Access is by position: index-based getters and setters, insertion at a position,
 * appending, removal and a size query together let callers edit the list in place. The whole-array
 * getter and setter exchange the full list at once. The nested Factory obtains instances by
 * passing this interface's schema type to the XmlBeans context type loader, for creating, parsing,
 * or wrapping a stream for validation.
 */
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

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface SQLStatementSubstitutionRules extends XmlObject
{
    /**
     * Looked up once when the interface is initialized; the Factory relies on it to tell the
     * loader what to build.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("sqlstatementsubstitutionrulesfb0atype");
    
    /**
     * Returns all DataSource children in document order as an array; entry i of it matches
     * getDataSourceArray(i).
     */
    com.bea.ld.management.configfile.DataSource[] getDataSourceArray();
    
    /**
     * Zero-based: valid indices run from 0 to sizeOfDataSourceArray() - 1, so a list of 3 uses 0,
     * 1 and 2.
     */
    com.bea.ld.management.configfile.DataSource getDataSourceArray( int i );
    
    int sizeOfDataSourceArray();
    
    /**
     * Replaces the whole list with the given array, whose length becomes the new size.
     */
    void setDataSourceArray( com.bea.ld.management.configfile.DataSource[] dataSourceArray );
    
    /**
     * Replaces the entry at an existing index; unlike insertNewDataSource it leaves the size
     * unchanged.
     */
    void setDataSourceArray( int i, com.bea.ld.management.configfile.DataSource dataSource );
    
    /**
     * Creates an empty DataSource at position i and returns it for filling in, shifting later
     * entries up by one. Inserting at 1 in a list of 3 moves old entries 1 and 2 to 2 and 3, for 4
     * in all.
     */
    com.bea.ld.management.configfile.DataSource insertNewDataSource( int i );
    
    /**
     * Appends an empty DataSource after the last one and returns it for filling in.
     */
    com.bea.ld.management.configfile.DataSource addNewDataSource();
    
    /**
     * Removes the entry at i and shifts later entries down, so an index taken before the call may
     * point at a different DataSource afterwards.
     */
    void removeDataSource( int i );
    
    /**
     * Every overload delegates to the context type loader with SQLStatementSubstitutionRules.type
     * and casts the result; where an overload takes no options it passes null, meaning the
     * loader's defaults.
     */
    public static final class Factory
    {
        public static SQLStatementSubstitutionRules newInstance() {
          return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().newInstance( SQLStatementSubstitutionRules.type, null );
        }
        
        public static SQLStatementSubstitutionRules newInstance(XmlOptions options) {
          return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().newInstance( SQLStatementSubstitutionRules.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static SQLStatementSubstitutionRules parse( java.lang.String xmlAsString )
            throws XmlException
            {
              // Malformed XML text is reported as XmlException.
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( xmlAsString, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( xmlAsString, SQLStatementSubstitutionRules.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static SQLStatementSubstitutionRules parse( File file )
            throws XmlException, IOException
            {
              // Files, URLs, streams and Readers can also fail with IOException while the input is
              // read.
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( file, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( File file, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( file, SQLStatementSubstitutionRules.type, options );
            }
        
        public static SQLStatementSubstitutionRules parse( URL u )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( u, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( URL u, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( u, SQLStatementSubstitutionRules.type, options );
            }
        
        public static SQLStatementSubstitutionRules parse( InputStream is )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( is, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( is, SQLStatementSubstitutionRules.type, options );
            }
        
        public static SQLStatementSubstitutionRules parse( Reader r )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( r, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( Reader r, XmlOptions options )
            throws XmlException, IOException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( r, SQLStatementSubstitutionRules.type, options );
            }
        
        public static SQLStatementSubstitutionRules parse( Node node )
            throws XmlException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( node, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( Node node, XmlOptions options )
            throws XmlException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( node, SQLStatementSubstitutionRules.type, options );
            }
        
        public static SQLStatementSubstitutionRules parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( xis, SQLStatementSubstitutionRules.type, null );
            }
        
        public static SQLStatementSubstitutionRules parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
            {
              return (SQLStatementSubstitutionRules) XmlBeans.getContextTypeLoader().parse( xis, SQLStatementSubstitutionRules.type, options );
            }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
            {
              // Returns a wrapping stream that checks events against this type as they are read,
              // instead of building an object.
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SQLStatementSubstitutionRules.type, null );
            }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SQLStatementSubstitutionRules.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
