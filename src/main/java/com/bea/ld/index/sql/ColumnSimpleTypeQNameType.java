/*
 * Declares a QName-valued XML simple type and a static factory that creates, converts and parses
 * values of it. Each factory method hands one shared schema type to the context type loader, or to
 * the type itself for newValue, and casts the result back to this interface. Methods come in
 * pairs: one passes null for the options, and the other forwards the caller's XmlOptions
 * unchanged.
 */
package com.bea.ld.index.sql;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlQName;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.w3c.dom.Node;

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML ColumnSimpleTypeQName, a QName-valued simple type.
 */
public interface ColumnSimpleTypeQNameType extends XmlQName {
  /**
   * Resolved by its handle string from the holder's type system once, when the interface is
   * initialized. Every Factory method passes this same instance, so all creation and parsing
   * targets one schema type.
   */
  public static final SchemaType type = (SchemaType)
    TypeSystemHolder.typeSystem.resolveHandle("columnsimpletypeqnametypef195type");

  /**
   * Holds only static methods that share the final type field and nothing else, so they can be
   * called in any order.
   */
  public static final class Factory
  {
    /**
     * Converts an arbitrary Java object through the schema type rather than through a loader. If
     * the resulting value is not a ColumnSimpleTypeQNameType, the cast throws ClassCastException.
     */
    public static ColumnSimpleTypeQNameType newValue(Object obj) {
      return (ColumnSimpleTypeQNameType) type.newValue( obj ); }

    /**
     * Passing null options makes the loader use its default behaviour when it builds the empty
     * instance.
     */
    public static ColumnSimpleTypeQNameType newInstance() {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

    public static ColumnSimpleTypeQNameType newInstance(XmlOptions options) {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

    /**
     * The parse overloads differ only in their input source. Each one reads a whole document as
     * this type and reports content problems as XmlException.
     */
    public static ColumnSimpleTypeQNameType parse(String xmlAsString) throws XmlException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }

    public static ColumnSimpleTypeQNameType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

    /**
     * Sources that read bytes or characters also declare IOException, which keeps read failures
     * separate from XML content errors.
     */
    public static ColumnSimpleTypeQNameType parse(File file) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }

    public static ColumnSimpleTypeQNameType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }

    public static ColumnSimpleTypeQNameType parse(URL url) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( url, type, null ); }

    public static ColumnSimpleTypeQNameType parse(URL url, XmlOptions options) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( url, type, options ); }

    public static ColumnSimpleTypeQNameType parse(InputStream is) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }

    public static ColumnSimpleTypeQNameType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }

    public static ColumnSimpleTypeQNameType parse(Reader r) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }

    public static ColumnSimpleTypeQNameType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }

    /**
     * Reads from an existing DOM node instead of text, so there is no I/O step and only
     * XmlException is declared.
     */
    public static ColumnSimpleTypeQNameType parse(Node node) throws XmlException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }

    public static ColumnSimpleTypeQNameType parse(Node node, XmlOptions options) throws XmlException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }

    /**
     * The streaming variants also declare XMLStreamException for failures of the supplied event
     * stream.
     */
    public static ColumnSimpleTypeQNameType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }

    public static ColumnSimpleTypeQNameType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (ColumnSimpleTypeQNameType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

    /**
     * Builds no instance. Instead it returns a stream from the loader that validates the events of
     * xis against type.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)  throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

    private Factory() { } // No instance of this class allowed
  }
}
