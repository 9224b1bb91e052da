/*
 * Models an XML complex type with two child elements. IsAudited holds one of the AuditLevelType
 * enumeration values and MayBeReturned holds a boolean. Each element has a plain accessor pair for
 * Java values (AuditLevelType.Enum and boolean). It also has an x-prefixed pair that works with
 * the XMLBeans wrappers AuditLevelType and XmlBoolean, which keep schema typing. The schema type
 * comes from the same generated type-system holder as AuditLevelType, and the nested Factory
 * creates, parses or stream-validates instances through the context type loader.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;

import java.io.IOException;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

import weblogic.xml.stream.XMLStreamException;

/**
 * Plain setters suit ordinary values, e.g. setIsAudited(AuditLevelType.NEVER) and
 * setMayBeReturned(true). xsetIsAudited suits a caller already holding an AuditLevelType object,
 * such as one made with AuditLevelType.Factory.newValue.
 */
public interface AuditPropertyConfigurationType extends XmlObject {
  /**
   * Resolved once when the interface initializes; the Factory hands it to the loader so results
   * are built and checked as this configuration type.
   */
  public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
      .resolveHandle("auditpropertyconfigurationtypebde3type");

  /**
   * Gets the "IsAudited" element
   */
  com.bea.ld.management.configfile.AuditLevelType.Enum getIsAudited();

  /**
   * Gets (as xml) the "IsAudited" element
   */
  com.bea.ld.management.configfile.AuditLevelType xgetIsAudited();

  /**
   * Sets the "IsAudited" element
   */
  void setIsAudited(com.bea.ld.management.configfile.AuditLevelType.Enum isAudited);

  /**
   * Sets (as xml) the "IsAudited" element
   */
  void xsetIsAudited(com.bea.ld.management.configfile.AuditLevelType isAudited);

  /**
   * Gets the "MayBeReturned" element
   */
  boolean getMayBeReturned();

  /**
   * Gets (as xml) the "MayBeReturned" element
   */
  XmlBoolean xgetMayBeReturned();

  /**
   * Sets the "MayBeReturned" element
   */
  void setMayBeReturned(boolean mayBeReturned);

  /**
   * Sets (as xml) the "MayBeReturned" element
   */
  void xsetMayBeReturned(XmlBoolean mayBeReturned);

  /**
   * A factory class with static methods for creating instances of this type.
   */

  public static final class Factory {
    /**
     * Creates an empty instance, so both elements still have to be filled in through the setters.
     */
    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType newInstance() {
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .newInstance(type, null);
    }

    /**
     * Forwards the caller's options to the loader; null here means the same as the no-argument
     * form.
     */
    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType newInstance(
        XmlOptions options) {
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .newInstance(type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(
        java.lang.String xmlAsString) throws XmlException {
      // Parses markup supplied directly as text; invalid XML raises XmlException.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(xmlAsString, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(
        java.lang.String xmlAsString, XmlOptions options) throws XmlException {
      // Same as the string parse above, with options applied to parsing and loading.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(xmlAsString, type, options);
    }

    /** @param file the file from which to load an xml document */
    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(java.io.File file)
        throws XmlException, IOException {
      // Loads from a file, so file-system problems appear as IOException in addition to
      // XmlException.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(file, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(java.io.File file,
        XmlOptions options) throws XmlException, IOException {
      // File form that also forwards the given options.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(file, type, options);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(java.net.URL u)
        throws XmlException, IOException {
      // Opens and reads the URL; failures fetching it surface as IOException.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(u, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(java.net.URL u,
        XmlOptions options) throws XmlException, IOException {
      // URL form that also forwards the given options.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(u, type, options);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(
        java.io.InputStream is) throws XmlException, IOException {
      // Parses from a byte stream, with the parser determining the character encoding.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(is, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(
        java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
      // Byte-stream form that also forwards the given options.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(is, type, options);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(java.io.Reader r)
        throws XmlException, IOException {
      // Parses characters that the Reader has already decoded.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(r, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(java.io.Reader r,
        XmlOptions options) throws XmlException, IOException {
      // Reader form that also forwards the given options.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(r, type, options);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(org.w3c.dom.Node node)
        throws XmlException {
      // Builds the value from a DOM node already in memory, so no IOException is declared.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(node, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(org.w3c.dom.Node node,
        XmlOptions options) throws XmlException {
      // DOM form that also forwards the given options.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(node, type, options);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(
        weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      // Reads the value from an XML event stream; event-reading errors surface as
      // XMLStreamException.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(xis, type, null);
    }

    public static com.bea.ld.management.configfile.AuditPropertyConfigurationType parse(
        weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      // Event-stream form that also forwards the given options.
      return (com.bea.ld.management.configfile.AuditPropertyConfigurationType) XmlBeans.getContextTypeLoader()
          .parse(xis, type, options);
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(
        weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      // Returns a wrapped stream that checks events against this type while they are read, rather
      // than parsing an instance.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(
        weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      // Validating wrapper that also applies the given options during the check.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
