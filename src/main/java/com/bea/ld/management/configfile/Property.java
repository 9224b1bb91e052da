/*
 * Binds one name-and-value entry, the element type collected by Properties. Name is a required
 * string, while value and type are optional strings that can be tested with isSet and removed with
 * unset. Each field has a plain String accessor and an x-prefixed accessor for the typed
 * XmlString. The Factory creates or parses instances through the context type loader, using this
 * interface's schema type.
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

public interface Property extends XmlObject
{
  /**
   * Static schema type field; the getType method below reads a separate optional string field of
   * the entry, not this one.
   */
  public static final SchemaType type = (SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("property2898type");

  /**
   * Name has no isSet or unset, so this interface treats it as always present on an entry.
   */
  java.lang.String getName();

  /**
   * The x-prefixed form returns the XmlString object, which keeps its schema typing, while the
   * plain form gives just its text.
   */
  com.bea.xml.XmlString xgetName();

  void setName( java.lang.String name );

  void xsetName( com.bea.xml.XmlString name );

  /**
   * Optional value; call isSetValue to tell a missing value from one that is present but empty.
   */
  java.lang.String getValue();

  com.bea.xml.XmlString xgetValue();

  boolean isSetValue();

  void setValue( java.lang.String value );

  void xsetValue( com.bea.xml.XmlString value );

  void unsetValue();

  /**
   * Optional type string for the entry; it is unrelated to the static schema type field, even
   * though both are named type.
   */
  java.lang.String getType();

  com.bea.xml.XmlString xgetType();

  boolean isSetType();

  void setType( java.lang.String type );

  void xsetType( com.bea.xml.XmlString type );

  void unsetType();

  /**
   * Static creation and parsing for single Property instances; passing null options means the
   * loader's defaults.
   */
  public static final class Factory
  {
    public static Property newInstance()
    {
      return (Property) XmlBeans.getContextTypeLoader().newInstance( type, null );
    }

    public static Property newInstance( XmlOptions options )
    {
      return (Property) XmlBeans.getContextTypeLoader().newInstance( type, options );
    }

    /**
     * Parse methods throw XmlException on malformed XML; the file, URL, stream and reader forms
     * also throw IOException when the source cannot be read.
     */
    public static Property parse( java.lang.String xmlAsString ) throws XmlException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
    }

    public static Property parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
    }

    public static Property parse( java.io.File file ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( file, type, null );
    }

    public static Property parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( file, type, options );
    }

    public static Property parse( java.net.URL u ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( u, type, null );
    }

    public static Property parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( u, type, options );
    }

    public static Property parse( java.io.InputStream is ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( is, type, null );
    }

    public static Property parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( is, type, options );
    }

    public static Property parse( java.io.Reader r ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( r, type, null );
    }

    public static Property parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( r, type, options );
    }

    public static Property parse( org.w3c.dom.Node node ) throws XmlException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( node, type, null );
    }

    public static Property parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( node, type, options );
    }

    public static Property parse( weblogic.xml.stream.XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }

    public static Property parse( weblogic.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (Property) XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }

    /**
     * Wraps a WebLogic stream so that its events are validated against the Property type as they
     * are read.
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
