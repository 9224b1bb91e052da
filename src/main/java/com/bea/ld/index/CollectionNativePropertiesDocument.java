/*
 * Defines the typed XML view of a document whose root element carries collection-native
 * properties: a locator list, a single content locator, a meta content locator, a content kind and
 * a source-binding-provider flag. The outer interface wraps the whole document and exposes its one
 * root element through get, set and addNew. The nested Factory turns strings, files, URLs,
 * streams, readers, DOM nodes or WebLogic XML streams into a typed instance bound to the shared
 * schema type. Callers usually parse or create the document first, then read or fill the root
 * element through the nested CollectionNativeProperties accessors.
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
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.w3c.dom.Node;

import schema.system.s692234309C5C340CCCD34A7B63553814.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface CollectionNativePropertiesDocument extends XmlObject {
   /**
    * Schema type of the whole document, looked up once by handle in the shared type system; every
    * Factory method passes it so the loader builds or checks this exact type.
    */
   SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("collectionnativeproperties7f5fdoctype");

   /**
    * Returns the root element of this document, or null when the document has no root yet, such as
    * a fresh newInstance().
    */
   CollectionNativeProperties getCollectionNativeProperties();

   void setCollectionNativeProperties(CollectionNativeProperties collectionNativeProperties);

   /**
    * Adds a new empty root element and returns it for filling in, which is the usual step after
    * Factory.newInstance() when building a document from scratch.
    */
   CollectionNativeProperties addNewCollectionNativeProperties();

   /**
    * Static entry points that all go through the thread's context type loader, so the schema must
    * be visible to that class loader at call time.
    */
   public static final class Factory {
      public static CollectionNativePropertiesDocument newInstance() {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().newInstance(CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument newInstance(XmlOptions options) {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().newInstance(CollectionNativePropertiesDocument.type, options);
      }

      /**
       * Parses and checks the root against this document type; input whose root element is of
       * another type throws XmlException instead of returning a wrongly typed object.
       */
      public static CollectionNativePropertiesDocument parse(String xmlAsString) throws XmlException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, CollectionNativePropertiesDocument.type, options);
      }

      public static CollectionNativePropertiesDocument parse(File file) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(file, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(File file, XmlOptions options) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(file, CollectionNativePropertiesDocument.type, options);
      }

      public static CollectionNativePropertiesDocument parse(URL u) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(u, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(u, CollectionNativePropertiesDocument.type, options);
      }

      public static CollectionNativePropertiesDocument parse(InputStream is) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(is, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(is, CollectionNativePropertiesDocument.type, options);
      }

      public static CollectionNativePropertiesDocument parse(Reader r) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(r, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(r, CollectionNativePropertiesDocument.type, options);
      }

      public static CollectionNativePropertiesDocument parse(Node node) throws XmlException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(node, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(Node node, XmlOptions options) throws XmlException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(node, CollectionNativePropertiesDocument.type, options);
      }

      /**
       * Same as the other parse overloads, but reads from a WebLogic XMLInputStream, so stream
       * errors arrive as XMLStreamException rather than IOException.
       */
      public static CollectionNativePropertiesDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(xis, CollectionNativePropertiesDocument.type, null);
      }

      public static CollectionNativePropertiesDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
         return (CollectionNativePropertiesDocument)XmlBeans.getContextTypeLoader().parse(xis, CollectionNativePropertiesDocument.type, options);
      }

      /**
       * Wraps the given stream so events read through the returned stream are checked against this
       * document type as they are consumed.
       */
      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CollectionNativePropertiesDocument.type, null);
      }

      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CollectionNativePropertiesDocument.type, options);
      }

      /**
       * Private so Factory stays a holder of static methods and is never instantiated.
       */
      private Factory() {
      }
   }

   /**
    * The root element's content; its own Factory only creates empty instances, so parsed content
    * comes in through the document Factory and getCollectionNativeProperties().
    */
   public interface CollectionNativeProperties extends XmlObject {
      /**
       * Schema type of the root element itself, distinct from the document type above; newInstance
       * on the nested Factory builds a bare element of this type.
       */
      SchemaType type = (SchemaType)TypeSystemHolder.typeSystem.resolveHandle("collectionnativeproperties3063elemtype");

      /**
       * Returns the locators as plain Java values; xgetContentLocators returns the same content as
       * a typed DataSourcesType.
       */
      List getContentLocators();

      DataSourcesType xgetContentLocators();

      /**
       * Tells whether the locator list is present; check this before relying on
       * getContentLocators, and use unsetContentLocators to remove it.
       */
      boolean isSetContentLocators();

      void setContentLocators(List contentLocators);

      void xsetContentLocators(DataSourcesType contentLocators);

      void unsetContentLocators();

      /**
       * Single-string locator kept apart from the list form above; each has its own isSet and
       * unset pair, so either, both or neither can be present.
       */
      String getContentLocator();

      XmlString xgetContentLocator();

      boolean isSetContentLocator();

      void setContentLocator(String contentLocator);

      void xsetContentLocator(XmlString contentLocator);

      void unsetContentLocator();

      /**
       * Another optional string locator with the same get, xget, isSet, set, xset and unset
       * pattern as contentLocator.
       */
      String getMetaContentLocator();

      XmlString xgetMetaContentLocator();

      boolean isSetMetaContentLocator();

      void setMetaContentLocator(String metaContentLocator);

      void xsetMetaContentLocator(XmlString metaContentLocator);

      void unsetMetaContentLocator();

      /**
       * Content kind as one of the ContentKindType enum constants; it has no isSet or unset pair,
       * so this interface can only replace it, not remove it.
       */
      ContentKindType.Enum getContentKind();

      ContentKindType xgetContentKind();

      void setContentKind(ContentKindType.Enum contentKind);

      void xsetContentKind(ContentKindType contentKind);

      /**
       * Returns a primitive boolean, which cannot express absence, so call
       * isSetUsesSourceBindingProvider first to tell a missing flag from a false one.
       */
      boolean getUsesSourceBindingProvider();

      XmlBoolean xgetUsesSourceBindingProvider();

      boolean isSetUsesSourceBindingProvider();

      void setUsesSourceBindingProvider(boolean usesSourceBindingProvider);

      void xsetUsesSourceBindingProvider(XmlBoolean usesSourceBindingProvider);

      void unsetUsesSourceBindingProvider();

      /**
       * Offers only newInstance, with or without options; there are no parse methods here, since
       * parsing goes through the document-level Factory.
       */
      public static final class Factory {
         public static CollectionNativeProperties newInstance() {
            return (CollectionNativeProperties)XmlBeans.getContextTypeLoader().newInstance(CollectionNativeProperties.type, null);
         }

         public static CollectionNativeProperties newInstance(XmlOptions options) {
            return (CollectionNativeProperties)XmlBeans.getContextTypeLoader().newInstance(CollectionNativeProperties.type, options);
         }

         private Factory() {
         }
      }
   }
}
