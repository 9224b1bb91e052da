/*
 * Defines the typed XML string type that holds one content kind drawn from four fixed values: RDB,
 * WS, DF and XML. Each value exists both as a shared Enum constant and as an int code, 1 to 4, so
 * callers can compare constants by identity or switch on intValue(). The nested Enum keeps one
 * lookup table that maps each string and each int to its single instance, and the interface
 * constants are taken from that table by string. The Factory builds, parses or validates values of
 * this type through the thread's context type loader.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface ContentKindType extends XmlString {
   /**
    * Schema type for content-kind values, resolved once by handle in the shared type system and
    * passed by every Factory method.
    */
   SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("contentkindtypee322type");
   /**
    * Looked up by string in Enum.table, so RDB is the same object that forString("RDB") and
    * forInt(1) return and can be compared with ==.
    */
   Enum RDB = Enum.forString("RDB");
   Enum WS = Enum.forString("WS");
   Enum DF = Enum.forString("DF");
   Enum XML = Enum.forString("XML");
   /**
    * Int codes that match the numbers given to the Enum table entries; for example DF.intValue()
    * yields 3, which equals INT_DF, so a switch on intValue() can use these constants.
    */
   int INT_RDB = 1;
   int INT_WS = 2;
   int INT_DF = 3;
   int INT_XML = 4;

   /**
    * Returns the current value as its shared Enum constant, the form to compare against RDB, WS,
    * DF or XML.
    */
   StringEnumAbstractBase enumValue();

   /**
    * Sets the value from an enum constant; passing one of this type's Enum constants keeps the
    * stored string within the four allowed values.
    */
   void set(StringEnumAbstractBase value);

   public static final class Factory {
      /**
       * Builds a value of this type from a plain Java object, such as the string "WS", rather than
       * from XML markup.
       */
      public static ContentKindType newValue(Object obj) {
         return (ContentKindType)ContentKindType.type.newValue(obj);
      }

      /**
       * Creates an empty value to be filled with set(...).
       */
      public static ContentKindType newInstance() {
         return (ContentKindType)XmlBeans.getContextTypeLoader().newInstance(ContentKindType.type, null);
      }

      public static ContentKindType newInstance(XmlOptions options) {
         return (ContentKindType)XmlBeans.getContextTypeLoader().newInstance(ContentKindType.type, options);
      }

      /**
       * Parses XML text as a content-kind value; input that does not fit this type throws
       * XmlException.
       */
      public static ContentKindType parse(String xmlAsString) throws XmlException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(xmlAsString, ContentKindType.type, null);
      }

      public static ContentKindType parse(String xmlAsString, XmlOptions options) throws XmlException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(xmlAsString, ContentKindType.type, options);
      }

      public static ContentKindType parse(File file) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(file, ContentKindType.type, null);
      }

      public static ContentKindType parse(File file, XmlOptions options) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(file, ContentKindType.type, options);
      }

      public static ContentKindType parse(URL u) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(u, ContentKindType.type, null);
      }

      public static ContentKindType parse(URL u, XmlOptions options) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(u, ContentKindType.type, options);
      }

      public static ContentKindType parse(InputStream is) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(is, ContentKindType.type, null);
      }

      public static ContentKindType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(is, ContentKindType.type, options);
      }

      public static ContentKindType parse(Reader r) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(r, ContentKindType.type, null);
      }

      public static ContentKindType parse(Reader r, XmlOptions options) throws XmlException, IOException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(r, ContentKindType.type, options);
      }

      public static ContentKindType parse(Node node) throws XmlException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(node, ContentKindType.type, null);
      }

      public static ContentKindType parse(Node node, XmlOptions options) throws XmlException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(node, ContentKindType.type, options);
      }

      public static ContentKindType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(xis, ContentKindType.type, null);
      }

      public static ContentKindType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
         return (ContentKindType)XmlBeans.getContextTypeLoader().parse(xis, ContentKindType.type, options);
      }

      /**
       * Wraps the given stream so its events are checked against the content-kind type as they are
       * read.
       */
      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ContentKindType.type, null);
      }

      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ContentKindType.type, options);
      }

      private Factory() {
      }
   }

   /**
    * Shared instances of the four allowed kinds; its constructor is private, so no instance exists
    * beyond the ones built in table.
    */
   public static final class Enum extends StringEnumAbstractBase {
      static final int INT_RDB = 1;
      static final int INT_WS = 2;
      static final int INT_DF = 3;
      static final int INT_XML = 4;
      /**
       * Single source of all four instances, each paired with its string and int; forString and
       * forInt only look values up here and never create new ones.
       */
      public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]{new Enum("RDB", 1), new Enum("WS", 2), new Enum("DF", 3), new Enum("XML", 4)});
      private static final long serialVersionUID = 1L;

      /**
       * Returns the shared constant for a string, e.g. forString("XML") gives the instance whose
       * intValue() is 4.
       */
      public static Enum forString(String s) {
         return (Enum)table.forString(s);
      }

      /**
       * Returns the shared constant for an int code, e.g. forInt(2) gives WS.
       */
      public static Enum forInt(int i) {
         return (Enum)table.forInt(i);
      }

      private Enum(String s, int i) {
         super(s, i);
      }

      /**
       * After deserialization, replaces the new copy with the shared constant of the same int
       * code; for instance a deserialized DF has intValue 3, so forInt(3) returns the one DF,
       * which keeps == comparisons working.
       */
      private Object readResolve() {
         return forInt(this.intValue());
      }
   }
}
