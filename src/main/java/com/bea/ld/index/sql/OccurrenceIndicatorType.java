/*
 * Declares a string XML type limited to the four values "1", "?", "+" and "*", with a factory for
 * creating and parsing instances and a nested enumeration class. The enumeration keeps one object
 * per allowed string in a shared table. The interface constants X_1, X, X_2 and X_3 are fetched
 * from that table, and readResolve maps deserialized copies back to it, so each value has a single
 * instance. The factory methods all pass the one resolved schema type to the context type loader
 * and cast the result to this interface.
 */
package com.bea.ld.index.sql;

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

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML OccurrenceIndicatorType.
 *
 * This is an atomic string type restricted to an enumeration.
 */
public interface OccurrenceIndicatorType extends XmlString {
  /**
   * Looked up once by handle when the interface is initialized. The Factory methods reuse it for
   * every call.
   */
  public static final SchemaType type = (SchemaType)
    TypeSystemHolder.typeSystem.resolveHandle("occurrenceindicatortypeded1type");

  /**
   * Only static methods are declared here, and they share nothing but the final type field. Each
   * overload without options passes null, and each overload with options forwards them unchanged.
   */
  public static final class Factory
  {
    /**
     * Converts the object through the schema type directly. A result of any other interface type
     * fails the cast with ClassCastException.
     */
    public static OccurrenceIndicatorType newValue(Object obj) {
      return (OccurrenceIndicatorType) type.newValue( obj ); }

    public static OccurrenceIndicatorType newInstance() {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

    public static OccurrenceIndicatorType newInstance(XmlOptions options) {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

    /**
     * These overloads differ only in their source. File, URL, stream and reader inputs also
     * declare IOException, while string and node inputs report only XmlException.
     */
    public static OccurrenceIndicatorType parse(String xmlAsString) throws XmlException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }

    public static OccurrenceIndicatorType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

    public static OccurrenceIndicatorType parse(File file) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }

    public static OccurrenceIndicatorType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }

    public static OccurrenceIndicatorType parse(URL url) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( url, type, null ); }

    public static OccurrenceIndicatorType parse(URL url, XmlOptions options) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( url, type, options ); }

    public static OccurrenceIndicatorType parse(InputStream is) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }

    public static OccurrenceIndicatorType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }

    public static OccurrenceIndicatorType parse(Reader r) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }

    public static OccurrenceIndicatorType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }

    public static OccurrenceIndicatorType parse(Node node) throws XmlException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }

    public static OccurrenceIndicatorType parse(Node node, XmlOptions options) throws XmlException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }

    /**
     * The event-stream variants add XMLStreamException for failures of the stream the caller
     * supplies.
     */
    public static OccurrenceIndicatorType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }

    public static OccurrenceIndicatorType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (OccurrenceIndicatorType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

    /**
     * Returns the loader's stream that validates the events of xis against type. It does not
     * produce an OccurrenceIndicatorType.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)  throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

    private Factory() { } // No instance of this class allowed
  }

  /**
   * Returns the value as an enumeration object. Casting it to Enum gives intValue(), which matches
   * one of the INT_ constants below.
   */
  StringEnumAbstractBase enumValue();
  /**
   * Accepts any StringEnumAbstractBase, so passing a value from another enumeration is not caught
   * at compile time.
   */
  void set(StringEnumAbstractBase e);

  /**
   * Each name is bound to the table entry whose string it looks up, so X_1 holds "1", X holds "?",
   * X_2 holds "+" and X_3 holds "*". The names follow a different order from the strings, so look
   * at the string literal rather than the suffix.
   */
  static final Enum X_1 = Enum.forString( "1" );
  static final Enum X = Enum.forString( "?" );
  static final Enum X_2 = Enum.forString( "+" );
  static final Enum X_3 = Enum.forString( "*" );

  /**
   * These copy the package-private Enum codes into public interface constants. They are
   * compile-time constants, so code outside the package can use them in switch labels.
   */
  static final int INT_X_1  = Enum.INT_X_1;
  static final int INT_X  = Enum.INT_X;
  static final int INT_X_2  = Enum.INT_X_2;
  static final int INT_X_3  = Enum.INT_X_3;

  /**
   * The enumeration values of OccurrenceIndicatorType.
   */
  public static final class Enum extends StringEnumAbstractBase
  {
    /**
     * Both lookups read the shared table and return the stored object for a string or code.
     */
    public static Enum forString(String s) { return (Enum) table.forString( s ); }
    public static Enum forInt(int i) { return (Enum) table.forInt( i ); }

    /**
     * The constructor is private, so the four entries built into table are the only instances this
     * class creates.
     */
    private Enum(String s, int i) { super ( s, i ); }

    /**
     * The codes run from 1 to 4 in table order. For example, INT_X is 2 because "?" is the second
     * entry, so renumbering changes intValue() for that string and for every switch on it.
     */
    static final int INT_X_1 = 1;
    static final int INT_X = 2;
    static final int INT_X_2 = 3;
    static final int INT_X_3 = 4;

    /**
     * The table is filled during Enum initialization. The forString calls for the interface
     * constants trigger that initialization first, so the lookups find their entries.
     */
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table
    (
      new Enum[] { new Enum( "1", INT_X_1 ), new Enum( "?", INT_X ), new Enum( "+", INT_X_2 ), new Enum( "*", INT_X_3 ), }
    );
    private static final long serialVersionUID = 1L;
    /**
     * Deserialization would otherwise leave a separate copy. This maps it back through its code,
     * so a stored "+" with code 3 becomes forInt(3), the same object as X_2.
     */
    private Object readResolve() {  return forInt( intValue() );  }
  }
}
