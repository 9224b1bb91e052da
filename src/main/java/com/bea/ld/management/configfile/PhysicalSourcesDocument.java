/*
 * Binds an XML document whose root element gathers an ordered list of physical-source elements,
 * the same PhysicalSource type used in PhysicalSourceDocument. The Factory creates or parses whole
 * documents from text, files, URLs, streams, readers, DOM nodes or WebLogic XML input streams by
 * handing this interface's schema type to the context type loader. The nested PhysicalSources
 * interface manages the PhysicalSource children by position, and its own Factory only creates
 * empty elements.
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

public interface PhysicalSourcesDocument extends XmlObject
{
  /**
   * Document-level schema type, resolved by handle from the shared TypeSystemHolder; it is
   * distinct from the element type PhysicalSources.type, and the Factory below uses this one.
   */
  public static final SchemaType type = (SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("physicalsources7782doctype");

  /**
   * Returns the root element; edits made through it change this document.
   */
  com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources getPhysicalSources();

  void setPhysicalSources(com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources physicalSources);

  /**
   * Creates an empty root element; after Factory.newInstance, this is the step that gives the
   * document a root to add sources to.
   */
  com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources addNewPhysicalSources();

  /**
   * Static construction and parsing; a null options argument means the loader's defaults.
   */
  public static final class Factory
  {
    public static com.bea.ld.management.configfile.PhysicalSourcesDocument newInstance()
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument newInstance( XmlOptions options )
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
    }

    /**
     * Parses XML text into this document type, throwing XmlException for malformed input or for a
     * root element that does not match.
     */
    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.lang.String xmlAsString ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
    }

    /**
     * The source-based overloads can also throw IOException when the file, URL, stream or reader
     * cannot be read.
     */
    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.io.File file ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.net.URL u ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.io.InputStream is ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.io.Reader r ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( org.w3c.dom.Node node ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
    }

    /**
     * Takes WebLogic stream input; errors reading the stream come back as XMLStreamException.
     */
    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( weblogic.xml.stream.XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourcesDocument parse( weblogic.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (com.bea.ld.management.configfile.PhysicalSourcesDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }

    /**
     * Returns a stream that checks events against this document type as they pass through it.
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

  /**
   * Root element holding the ordered PhysicalSource entries; with the singular
   * PhysicalSourceDocument, the same element type can appear either alone or in this list.
   */
  public interface PhysicalSources extends XmlObject
  {
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("physicalsourcesb60felemtype");

    /**
     * Returns all entries in document order; getPhysicalSourceArray(i) returns one entry by
     * zero-based position, valid from 0 up to sizeOfPhysicalSourceArray() minus one.
     */
    com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource[] getPhysicalSourceArray();

    com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource getPhysicalSourceArray( int i );

    int sizeOfPhysicalSourceArray();

    /**
     * The array setter replaces every entry at once; the indexed form replaces only the entry at
     * position i.
     */
    void setPhysicalSourceArray( com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource[] physicalSourceArray );

    void setPhysicalSourceArray( int i, com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource physicalSource );

    /**
     * Inserts an empty entry at position i and shifts the rest, so with three entries
     * insertNewPhysicalSource(1) moves the old second entry to index 2; addNewPhysicalSource
     * appends at an index equal to the old count, here 3.
     */
    com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource insertNewPhysicalSource( int i );

    com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource addNewPhysicalSource();

    /**
     * Removing position i moves later entries down, so indexes saved before the call may now point
     * at a different source.
     */
    void removePhysicalSource( int i );

    /**
     * Only empty elements can be made here; read existing XML through the document's Factory.
     */
    public static final class Factory
    {
      public static com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources newInstance()
      {
        return (com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources) XmlBeans.getContextTypeLoader().newInstance( type, null );
      }

      public static com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources newInstance( XmlOptions options )
      {
        return (com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources) XmlBeans.getContextTypeLoader().newInstance( type, options );
      }

      private Factory()
      {
      }
    }
  }
}
