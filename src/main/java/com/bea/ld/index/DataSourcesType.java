/*
 * Defines the typed XML list type used for the contentLocators member of
 * CollectionNativeProperties, built on the StringListType base type. Its accessors expose the list
 * content both as plain Java values and as typed XML items, and let callers replace the whole list
 * at once. The nested Factory creates, converts, parses or validates values of this type through
 * the thread's context type loader, with the schema type resolved once from the shared type
 * system.
 */
package com.bea.ld.index;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface DataSourcesType extends StringListType {
   /**
    * Schema type of the locator list, resolved by handle in the shared type system; every Factory
    * method passes it so the result is checked against this list type.
    */
   SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("datasourcestype2541type");

   /**
    * Returns the list items as plain Java values, the form to use when only the text of each
    * locator matters.
    */
   List getListValue();

   /**
    * Returns the same items as typed XML values, which keep their schema type information.
    */
   List xgetListValue();

   /**
    * Replaces the whole list content with the given items; there is no accessor for changing a
    * single item in place.
    */
   void setListValue(List list);

   List listValue();

   List xlistValue();

   void set(List list);

   public static final class Factory {
      /**
       * Converts a plain Java object, such as a List of strings, into a value of this list type
       * without parsing markup.
       */
      public static DataSourcesType newValue(Object obj) {
         return (DataSourcesType)DataSourcesType.type.newValue(obj);
      }

      public static DataSourcesType newInstance() {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().newInstance(DataSourcesType.type, null);
      }

      public static DataSourcesType newInstance(XmlOptions options) {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().newInstance(DataSourcesType.type, options);
      }

      /**
       * Parses XML text as a locator list; text that does not fit this type throws XmlException.
       */
      public static DataSourcesType parse(String xmlAsString) throws XmlException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(xmlAsString, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(String xmlAsString, XmlOptions options) throws XmlException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(xmlAsString, DataSourcesType.type, options);
      }

      public static DataSourcesType parse(File file) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(file, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(File file, XmlOptions options) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(file, DataSourcesType.type, options);
      }

      public static DataSourcesType parse(URL u) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(u, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(URL u, XmlOptions options) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(u, DataSourcesType.type, options);
      }

      public static DataSourcesType parse(InputStream is) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(is, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(is, DataSourcesType.type, options);
      }

      public static DataSourcesType parse(Reader r) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(r, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(Reader r, XmlOptions options) throws XmlException, IOException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(r, DataSourcesType.type, options);
      }

      public static DataSourcesType parse(Node node) throws XmlException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(node, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(Node node, XmlOptions options) throws XmlException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(node, DataSourcesType.type, options);
      }

      public static DataSourcesType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(xis, DataSourcesType.type, null);
      }

      public static DataSourcesType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
         return (DataSourcesType)XmlBeans.getContextTypeLoader().parse(xis, DataSourcesType.type, options);
      }

      /**
       * Wraps the given stream so its events are checked against the list type as they are read.
       */
      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DataSourcesType.type, null);
      }

      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DataSourcesType.type, options);
      }

      /**
       * Private so Factory stays a holder of static methods and is never instantiated.
       */
      private Factory() {
      }
   }
}
