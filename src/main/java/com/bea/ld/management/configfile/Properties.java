/*
 * Binds a schema type that is an ordered list of Property entries. The Factory creates empty
 * instances, or parses XML of this type from the usual sources, through the context type loader.
 * The interface methods read, replace, insert, append and remove Property entries by zero-based
 * position.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.io.IOException;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLStreamException;

public interface Properties extends XmlObject
{
  /**
   * Schema type resolved by handle from TypeSystemHolder; every Factory method uses it to tell the
   * loader what to build.
   */
  public static final SchemaType type = (SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("propertiese4b6type");

  /**
   * Returns the entries in document order; the indexed getter accepts positions from 0 up to
   * sizeOfPropertyArray() minus one.
   */
  Property[] getPropertyArray();

  Property getPropertyArray( int i );

  int sizeOfPropertyArray();

  /**
   * The array setter replaces the entire list, while the indexed setter swaps a single entry.
   */
  void setPropertyArray( Property[] propertyArray );

  void setPropertyArray( int i, Property property );

  /**
   * insertNewProperty(i) puts an empty Property at i and pushes later entries back, while
   * addNewProperty appends; both return the new entry so its name and other fields can be set.
   */
  Property insertNewProperty( int i );

  Property addNewProperty();

  /**
   * Removal moves every later entry down by one, so indexes held from before the call shift.
   */
  void removeProperty( int i );

  /**
   * The overloads without options pass null, which gives default loader behaviour.
   */
  public static final class Factory
  {
    public static Properties newInstance()
    {
      return (Properties) XmlBeans.getContextTypeLoader().newInstance( type, null );
    }

    public static Properties newInstance( XmlOptions options )
    {
      return (Properties) XmlBeans.getContextTypeLoader().newInstance( type, options );
    }

    /**
     * Parsing from text can only fail with XmlException; the file, URL, stream and reader
     * overloads below add IOException for read failures.
     */
    public static Properties parse( java.lang.String xmlAsString ) throws XmlException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
    }

    public static Properties parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
    }

    public static Properties parse( java.io.File file ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( file, type, null );
    }

    public static Properties parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( file, type, options );
    }

    public static Properties parse( java.net.URL u ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( u, type, null );
    }

    public static Properties parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( u, type, options );
    }

    public static Properties parse( java.io.InputStream is ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( is, type, null );
    }

    public static Properties parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( is, type, options );
    }

    public static Properties parse( java.io.Reader r ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( r, type, null );
    }

    public static Properties parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( r, type, options );
    }

    public static Properties parse( org.w3c.dom.Node node ) throws XmlException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( node, type, null );
    }

    public static Properties parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( node, type, options );
    }

    public static Properties parse( weblogic.xml.stream.XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }

    public static Properties parse( weblogic.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (Properties) XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }

    /**
     * Returns a wrapper around a WebLogic stream that validates its events against this type as
     * they are read.
     */
    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream( weblogic.xml.stream.XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream( weblogic.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
    }

    /**
     * The private constructor keeps Factory purely static.
     */
    private Factory()
    {
    }
  }
}
