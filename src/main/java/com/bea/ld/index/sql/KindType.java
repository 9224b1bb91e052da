/*
 * Declares a string XML type limited to the values table, storedProcedure and function, with a
 * factory for creating and parsing instances and a nested enumeration class. The enumeration keeps
 * one object per allowed value in a shared table. The interface-level constants are looked up from
 * that table, and readResolve maps deserialized copies back onto it, so each value has a single
 * instance that can be compared by reference. The factory methods all pass the one resolved schema
 * type to the loader and cast what it returns.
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
 * An XML KindType.
 *
 * This is an atomic string type restricted to an enumeration.
 */
public interface KindType extends XmlString {
  /**
   * Resolved once from the holder's type system at initialization. Every Factory call below passes
   * this same instance.
   */
  public static final SchemaType type = (SchemaType)
    TypeSystemHolder.typeSystem.resolveHandle("kindtypeac89type");

  /**
   * Holds only stateless static helpers. The overloads without options pass null, the others
   * forward the caller's XmlOptions, and every result is cast to KindType.
   */
  public static final class Factory
  {
    /**
     * Converts through the schema type itself. If the produced value is not a KindType, the cast
     * throws ClassCastException.
     */
    public static KindType newValue(Object obj) {
      return (KindType) type.newValue( obj ); }

    public static KindType newInstance() {
      return (KindType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

    public static KindType newInstance(XmlOptions options) {
      return (KindType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

    /**
     * Each parse overload reads a complete document from a different source. Overloads for files,
     * URLs, streams and readers also declare IOException for read failures.
     */
    public static KindType parse(String xmlAsString) throws XmlException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }

    public static KindType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

    public static KindType parse(File file) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }

    public static KindType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }

    public static KindType parse(URL url) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( url, type, null ); }

    public static KindType parse(URL url, XmlOptions options) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( url, type, options ); }

    public static KindType parse(InputStream is) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }

    public static KindType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }

    public static KindType parse(Reader r) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }

    public static KindType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }

    public static KindType parse(Node node) throws XmlException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }

    public static KindType parse(Node node, XmlOptions options) throws XmlException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }

    public static KindType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }

    public static KindType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (KindType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

    /**
     * Returns a stream from the loader that validates the events of xis against type, rather than
     * building an instance.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)  throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

    private Factory() { } // No instance of this class allowed
  }

  /**
   * Gives the value as an enumeration object. Callers can cast it to Enum and switch on intValue()
   * against the INT_ constants instead of comparing strings.
   */
  StringEnumAbstractBase enumValue();
  /**
   * The parameter is the broad base class, not KindType.Enum, so the compiler does not check that
   * the argument belongs to this enumeration.
   */
  void set(StringEnumAbstractBase e);

  /**
   * Each constant is looked up by its string in the shared table, so it is the very object stored
   * there. For example, TABLE is the table entry built with code 1.
   */
  static final Enum TABLE = Enum.forString( "table" );
  static final Enum STORED_PROCEDURE = Enum.forString( "storedProcedure" );
  static final Enum FUNCTION = Enum.forString( "function" );

  /**
   * These re-export the package-private codes in Enum. Interface fields are implicitly public and
   * these are compile-time constants, so code outside the package can use them as switch case
   * labels.
   */
  static final int INT_TABLE  = Enum.INT_TABLE;
  static final int INT_STORED_PROCEDURE  = Enum.INT_STORED_PROCEDURE;
  static final int INT_FUNCTION  = Enum.INT_FUNCTION;

  /**
   * The enumeration values of KindType.
   */
  public static final class Enum extends StringEnumAbstractBase
  {
    /**
     * Both lookups go through the shared table and return the stored instance for a string or
     * code.
     */
    public static Enum forString(String s) { return (Enum) table.forString( s ); }
    public static Enum forInt(int i) { return (Enum) table.forInt( i ); }

    /**
     * The constructor is private, so the three entries built into table are the only instances
     * this class creates.
     */
    private Enum(String s, int i) { super ( s, i ); }

    /**
     * The codes run from 1 to 3 in table order. Changing one changes the intValue() of the
     * matching constant and of every switch label that copies it.
     */
    static final int INT_TABLE = 1;
    static final int INT_STORED_PROCEDURE = 2;
    static final int INT_FUNCTION = 3;

    /**
     * This table is built when Enum is initialized. The interface constants above call forString,
     * which triggers that initialization first, so the table is filled before they are assigned.
     */
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table
    (
      new Enum[] { new Enum( "table", INT_TABLE ), new Enum( "storedProcedure", INT_STORED_PROCEDURE ), new Enum( "function", INT_FUNCTION ), }
    );
    private static final long serialVersionUID = 1L;
    /**
     * After deserialization, this swaps the fresh copy for the table instance with the same code.
     * For example, a stored storedProcedure carries code 2, and forInt(2) returns the object that
     * STORED_PROCEDURE refers to, so reference equality still holds.
     */
    private Object readResolve() {  return forInt( intValue() );  }
  }
}
