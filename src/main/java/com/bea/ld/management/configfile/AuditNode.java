/*
 * Models an XML element type whose content is a repeated list of AuditPropertyNode children.
 * XMLBeans array-style accessors read, replace, insert, append and remove those children by
 * position. Its schema type comes from a different generated type-system holder than the one
 * AuditLevelType and AuditPropertyConfigurationType use. The nested Factory offers only creation,
 * parsing and validating-stream helpers, each passing that type handle to the context type loader.
 * The one-argument forms pass null options, and the two-argument forms forward the caller's
 * options unchanged.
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

/**
 * Positions count from 0. With three children, sizeOfAuditPropertyNodeArray() returns 3 and get,
 * set and remove accept 0 to 2. insertNewAuditPropertyNode(1) places a new empty child between the
 * first two and moves the later ones up by one.
 */
public interface AuditNode extends XmlObject {
  /**
   * Resolved once when the interface initializes; every Factory method below relies on it to
   * create or check AuditNode instances.
   */
  public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("auditnodeb04etype");

  /**
   * Gets array of all "AuditPropertyNode" elements
   */
  com.bea.ld.management.configfile.AuditPropertyNode[] getAuditPropertyNodeArray();

  /**
   * Gets ith "AuditPropertyNode" element
   */
  com.bea.ld.management.configfile.AuditPropertyNode getAuditPropertyNodeArray(int i);

  /**
   * Returns number of "AuditPropertyNode" element
   */
  int sizeOfAuditPropertyNodeArray();

  /**
   * Sets array of all "AuditPropertyNode" element
   */
  void setAuditPropertyNodeArray(com.bea.ld.management.configfile.AuditPropertyNode[] auditPropertyNodeArray);

  /**
   * Sets ith "AuditPropertyNode" element
   */
  void setAuditPropertyNodeArray(int i,
      com.bea.ld.management.configfile.AuditPropertyNode auditPropertyNode);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "AuditPropertyNode"
   * element
   */
  com.bea.ld.management.configfile.AuditPropertyNode insertNewAuditPropertyNode(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "AuditPropertyNode"
   * element
   */
  com.bea.ld.management.configfile.AuditPropertyNode addNewAuditPropertyNode();

  /**
   * Removes the ith "AuditPropertyNode" element
   */
  void removeAuditPropertyNode(int i);

  /**
   * A factory class with static methods for creating instances of this type.
   */

  public static final class Factory {
    /**
     * Returns a new AuditNode with no AuditPropertyNode children, ready for
     * addNewAuditPropertyNode calls.
     */
    public static com.bea.ld.management.configfile.AuditNode newInstance() {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().newInstance(type,
          null);
    }

    /**
     * Like newInstance() but forwards the given options; passing null behaves exactly like the
     * no-argument form.
     */
    public static com.bea.ld.management.configfile.AuditNode newInstance(XmlOptions options) {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().newInstance(type,
          options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.bea.ld.management.configfile.AuditNode parse(java.lang.String xmlAsString)
        throws XmlException {
      // Takes the XML markup as text, not a file name; content that does not parse or does not fit
      // this type raises XmlException.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          type, null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.lang.String xmlAsString,
        XmlOptions options) throws XmlException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          type, options);
    }

    /** @param file the file from which to load an xml document */
    public static com.bea.ld.management.configfile.AuditNode parse(java.io.File file) throws XmlException,
        IOException {
      // Reads the file from disk; besides XmlException for bad content, IOException reports a file
      // that cannot be opened or read.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(file, type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.io.File file, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(file, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.net.URL u) throws XmlException,
        IOException {
      // Fetches the document through the URL, so network or protocol problems show up as
      // IOException.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(u, type, null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.net.URL u, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(u, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.io.InputStream is) throws XmlException,
        IOException {
      // Reads raw bytes and leaves encoding detection to the parser.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.io.InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(is, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.io.Reader r) throws XmlException,
        IOException {
      // Reads characters that the Reader has already decoded, so the byte-level encoding is
      // settled before parsing begins.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(java.io.Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(r, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(org.w3c.dom.Node node) throws XmlException {
      // Converts an existing DOM subtree; only XmlException is declared since no stream input is
      // involved.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(node, type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(org.w3c.dom.Node node, XmlOptions options)
        throws XmlException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(node, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(weblogic.xml.stream.XMLInputStream xis)
        throws XmlException, XMLStreamException {
      // Builds the AuditNode from the events remaining in the given XML event stream; stream
      // errors arrive as XMLStreamException.
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(xis, type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditNode parse(weblogic.xml.stream.XMLInputStream xis,
        XmlOptions options) throws XmlException, XMLStreamException {
      return (com.bea.ld.management.configfile.AuditNode) XmlBeans.getContextTypeLoader().parse(xis, type,
          options);
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(
        weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      // Returns a wrapping stream that validates events against AuditNode's schema type as they
      // pass through, rather than a parsed object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(
        weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
