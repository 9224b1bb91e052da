/*
 * Binds an XML document whose root holds a single physical-source element to Java objects, using
 * the XMLBeans type system held in TypeSystemHolder. The outer interface gives access to that root
 * element. Its Factory creates empty documents, or parses existing XML from strings, files, URLs,
 * streams, readers, DOM nodes and WebLogic XML input streams. The nested PhysicalSource interface
 * exposes the element's repeated container and endpoint children, its locator strings, its content
 * kind, its dependents list and its binding-provider flag. Each Factory method passes this
 * interface's schema type to the context type loader, which is what lets the returned objects be
 * cast to the interface.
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

public interface PhysicalSourceDocument extends XmlObject
{
  /**
   * Schema type for the whole document, looked up once by handle when the interface is
   * initialised; every Factory method below passes it to the type loader, so changing the handle
   * changes what every create and parse call produces and accepts.
   */
  public static final SchemaType type = (SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("physicalsource3e45doctype");

  /**
   * Returns the root physical-source element of this document; in XMLBeans this is a live view, so
   * changes made through the returned object change this document.
   */
  com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource getPhysicalSource();

  /**
   * Stores the given element as the document's root; to build a root in place instead, call
   * addNewPhysicalSource, which returns a fresh empty element to fill in.
   */
  void setPhysicalSource(com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource physicalSource);

  com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource addNewPhysicalSource();

  /**
   * Static entry points for creating and parsing documents of this type; the overloads without
   * options pass null, which makes the loader use its default options.
   */
  public static final class Factory
  {
    /**
     * Creates an empty document of this schema type with no root element yet, so call
     * addNewPhysicalSource before setting any fields.
     */
    public static com.bea.ld.management.configfile.PhysicalSourceDocument newInstance()
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument newInstance( XmlOptions options )
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
    }

    /**
     * Parses XML text as this document type, reporting malformed input or a root element that does
     * not match the type as XmlException.
     */
    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.lang.String xmlAsString ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
    }

    /**
     * The File, URL, InputStream and Reader overloads read the XML themselves, so they can also
     * fail with IOException when the source cannot be read.
     */
    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.io.File file ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.net.URL u ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.io.InputStream is ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.io.Reader r ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
    }

    /**
     * Builds the document from an existing DOM node rather than from text, so only XmlException is
     * declared.
     */
    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( org.w3c.dom.Node node ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
    }

    /**
     * Parses from a WebLogic streaming XML input, where errors reading the stream surface as
     * XMLStreamException.
     */
    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( weblogic.xml.stream.XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
    }

    public static com.bea.ld.management.configfile.PhysicalSourceDocument parse( weblogic.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (com.bea.ld.management.configfile.PhysicalSourceDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
    }

    /**
     * Returns a stream that checks each event against this document type as it is read; the caller
     * still has to consume the returned stream for any checking to happen.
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
   * The root element itself; its child arrays and optional values are read and changed in place,
   * and its indexed methods take a zero-based position that must lie within the current count.
   */
  public interface PhysicalSource extends XmlObject
  {
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("physicalsourcede97elemtype");

    /**
     * Container children: the array getter returns all of them in document order, the indexed
     * getter returns one by position, and sizeOfContainerArray gives their count, which bounds
     * every indexed method.
     */
    com.bea.ld.management.configfile.ContainerDocument.Container[] getContainerArray();

    com.bea.ld.management.configfile.ContainerDocument.Container getContainerArray( int i );

    int sizeOfContainerArray();

    /**
     * Setting the whole array replaces every existing container, while the indexed setter replaces
     * only the one at position i.
     */
    void setContainerArray( com.bea.ld.management.configfile.ContainerDocument.Container[] containerArray );

    void setContainerArray( int i, com.bea.ld.management.configfile.ContainerDocument.Container container );

    /**
     * insertNewContainer creates an empty container at position i and moves later ones up by one,
     * while addNewContainer appends at the end; both return the new element for filling in.
     */
    com.bea.ld.management.configfile.ContainerDocument.Container insertNewContainer( int i );

    com.bea.ld.management.configfile.ContainerDocument.Container addNewContainer();

    /**
     * Removes the container at position i and moves later containers down one place, so loop
     * backwards when removing several by index.
     */
    void removeContainer( int i );

    /**
     * Endpoint children follow the same pattern as containers: whole-array and indexed get and
     * set, a count, insert at a position, append, and remove by position.
     */
    com.bea.ld.management.configfile.EndpointDocument.Endpoint[] getEndpointArray();

    com.bea.ld.management.configfile.EndpointDocument.Endpoint getEndpointArray( int i );

    int sizeOfEndpointArray();

    void setEndpointArray( com.bea.ld.management.configfile.EndpointDocument.Endpoint[] endpointArray );

    void setEndpointArray( int i, com.bea.ld.management.configfile.EndpointDocument.Endpoint endpoint );

    com.bea.ld.management.configfile.EndpointDocument.Endpoint insertNewEndpoint( int i );

    com.bea.ld.management.configfile.EndpointDocument.Endpoint addNewEndpoint();

    void removeEndpoint( int i );

    /**
     * Optional content locator: get returns the plain string, xget returns the typed XmlString,
     * isSet reports whether the value is present at all, and unset removes it.
     */
    java.lang.String getContentLocator();

    com.bea.xml.XmlString xgetContentLocator();

    boolean isSetContentLocator();

    void setContentLocator( java.lang.String contentLocator );

    void xsetContentLocator( com.bea.xml.XmlString contentLocator );

    void unsetContentLocator();

    /**
     * The new content locator, meta content locator and new meta content locator below use the
     * same optional-string pattern, and each one can be set or removed independently of the
     * others.
     */
    java.lang.String getNewContentLocator();

    com.bea.xml.XmlString xgetNewContentLocator();

    boolean isSetNewContentLocator();

    void setNewContentLocator( java.lang.String newContentLocator );

    void xsetNewContentLocator( com.bea.xml.XmlString newContentLocator );

    void unsetNewContentLocator();

    java.lang.String getMetaContentLocator();

    com.bea.xml.XmlString xgetMetaContentLocator();

    boolean isSetMetaContentLocator();

    void setMetaContentLocator( java.lang.String metaContentLocator );

    void xsetMetaContentLocator( com.bea.xml.XmlString metaContentLocator );

    void unsetMetaContentLocator();

    java.lang.String getNewMetaContentLocator();

    com.bea.xml.XmlString xgetNewMetaContentLocator();

    boolean isSetNewMetaContentLocator();

    void setNewMetaContentLocator( java.lang.String newMetaContentLocator );

    void xsetNewMetaContentLocator( com.bea.xml.XmlString newMetaContentLocator );

    void unsetNewMetaContentLocator();

    /**
     * Content kind has no isSet or unset, so this interface treats it as always present; the Enum
     * form is for code, and the x-prefixed form gives the typed schema value.
     */
    com.bea.ld.management.configfile.ContentKindType.Enum getContentKind();

    com.bea.ld.management.configfile.ContentKindType xgetContentKind();

    void setContentKind( com.bea.ld.management.configfile.ContentKindType.Enum contentKind );

    void xsetContentKind( com.bea.ld.management.configfile.ContentKindType contentKind );

    /**
     * Dependents is exposed as a java.util.List of the list-typed value, and as DependentsType
     * through the x-prefixed methods; it is optional, so check isSetDependents before relying on
     * it.
     */
    java.util.List getDependents();

    com.bea.ld.management.configfile.DependentsType xgetDependents();

    boolean isSetDependents();

    void setDependents( java.util.List dependents );

    void xsetDependents( com.bea.ld.management.configfile.DependentsType dependents );

    void unsetDependents();

    /**
     * A primitive boolean getter cannot show absence, so use isSetUsesSourceBindingProvider to
     * tell an unset flag from one explicitly set to false.
     */
    boolean getUsesSourceBindingProvider();

    com.bea.xml.XmlBoolean xgetUsesSourceBindingProvider();

    boolean isSetUsesSourceBindingProvider();

    void setUsesSourceBindingProvider( boolean usesSourceBindingProvider );

    void xsetUsesSourceBindingProvider( com.bea.xml.XmlBoolean usesSourceBindingProvider );

    void unsetUsesSourceBindingProvider();

    /**
     * This factory only creates empty PhysicalSource elements and has no parse methods, so
     * existing XML is read through the enclosing document's Factory and then getPhysicalSource.
     */
    public static final class Factory
    {
      public static com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource newInstance()
      {
        return (com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource) XmlBeans.getContextTypeLoader().newInstance( type, null );
      }

      public static com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource newInstance( XmlOptions options )
      {
        return (com.bea.ld.management.configfile.PhysicalSourceDocument.PhysicalSource) XmlBeans.getContextTypeLoader().newInstance( type, options );
      }

      private Factory()
      {
      }
    }
  }
}
