/*
 * Models an XML string type limited to three values, ALWAYS, DEFAULT and NEVER, on top of an
 * XMLBeans XmlString. The nested Enum keeps one shared instance per value in a table that can be
 * searched by string or by int. The interface constants are found through that table, so callers
 * can compare values with == or switch on the int codes. The nested Factory builds or parses
 * instances by passing the shared schema type handle to the thread's context type loader.
 * Overloads without options pass null to get default behaviour.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.StringEnumAbstractBase;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.IOException;

import schema.system.sEB4D070DFACBFAE91C42BC80C28E1434.TypeSystemHolder;

import weblogic.xml.stream.XMLStreamException;

/**
 * Because this extends XmlString, the raw text stays readable through the inherited string
 * accessors, while enumValue and set give the typed view.
 */
public interface AuditLevelType extends XmlString {
  /**
   * Resolved once when the interface initializes, this handle is what every Factory method passes,
   * so the loader builds and checks this enumeration type.
   */
  public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
      .resolveHandle("auditleveltype5a46type");

  /**
   * Compare the returned value's intValue() with the INT_ constants below, or the value itself
   * with ALWAYS, DEFAULT or NEVER.
   */
  StringEnumAbstractBase enumValue();

  void set(StringEnumAbstractBase arg0);

  /**
   * Calling Enum.forString makes Enum build its static table first, so ALWAYS is the very instance
   * stored in that table and can be compared by identity.
   */
  public static final Enum ALWAYS = Enum.forString("ALWAYS");

  public static final Enum DEFAULT = Enum.forString("DEFAULT");

  public static final Enum NEVER = Enum.forString("NEVER");

  /**
   * These codes start at 1 and match the ints each table entry was built with. For example,
   * forInt(INT_NEVER) gives NEVER, while 0 or 4 matches no entry.
   */
  public static final int INT_ALWAYS = 1;
  public static final int INT_DEFAULT = 2;
  public static final int INT_NEVER = 3;

  public static final class Factory {
    /**
     * Turns a plain Java object, such as the string NEVER, into this type by using the schema
     * type's own newValue instead of the context loader.
     */
    public static com.bea.ld.management.configfile.AuditLevelType newValue(Object obj) {
      return (com.bea.ld.management.configfile.AuditLevelType) type.newValue(obj);
    }

    public static com.bea.ld.management.configfile.AuditLevelType newInstance() {
      // Creates an empty value of this type; the null argument selects default XmlOptions.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().newInstance(type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType newInstance(XmlOptions options) {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().newInstance(type,
          options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.bea.ld.management.configfile.AuditLevelType parse(java.lang.String xmlAsString)
        throws XmlException {
      // The string is the XML markup itself, not a path, and malformed or mismatched content
      // raises XmlException.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          type, null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.lang.String xmlAsString,
        XmlOptions options) throws XmlException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          type, options);
    }

    /** @param file the file from which to load an xml document */
    public static com.bea.ld.management.configfile.AuditLevelType parse(java.io.File file) throws XmlException,
        IOException {
      // Reads the document from disk, so a missing or unreadable file surfaces as IOException,
      // separately from XmlException for bad content.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(file, type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.io.File file, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(file, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.net.URL u) throws XmlException,
        IOException {
      // Loads from the URL's stream; connection or protocol failures arrive as IOException.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(u, type, null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.net.URL u, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(u, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.io.InputStream is) throws XmlException,
        IOException {
      // Byte-stream form: the parser finds the character encoding itself, whereas the Reader
      // overload receives characters that are already decoded.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.io.InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(is, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.io.Reader r) throws XmlException,
        IOException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(java.io.Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(r, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(org.w3c.dom.Node node) throws XmlException {
      // Builds the value from an existing DOM node. No IOException is declared because nothing is
      // read from a stream.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(node, type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(org.w3c.dom.Node node, XmlOptions options)
        throws XmlException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(node, type,
          options);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(weblogic.xml.stream.XMLInputStream xis)
        throws XmlException, XMLStreamException {
      // Consumes events from an XML event stream; failures while reading events surface as
      // XMLStreamException.
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(xis, type,
          null);
    }

    public static com.bea.ld.management.configfile.AuditLevelType parse(weblogic.xml.stream.XMLInputStream xis,
        XmlOptions options) throws XmlException, XMLStreamException {
      return (com.bea.ld.management.configfile.AuditLevelType) XmlBeans.getContextTypeLoader().parse(xis, type,
          options);
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(
        weblogic.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      // Returns no parsed object. Instead it wraps the stream so its events are checked against
      // this type as the caller reads them.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }

    public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(
        weblogic.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }

  /**
   * The constructor is private, so the only instances are the three built for the table below;
   * forString and forInt just look them up.
   */
  public static final class Enum extends StringEnumAbstractBase {
    /**
     * Returns the enum value for a string, or null if none.
     */
    public static Enum forString(java.lang.String s) {
      return (Enum) table.forString(s);
    }

    /**
     * Returns the enum value corresponding to an int, or null if none.
     */
    public static Enum forInt(int i) {
      return (Enum) table.forInt(i);
    }

    private Enum(java.lang.String s, int i) {
      super(s, i);
    }

    /**
     * Local copies of the outer codes for the table initializer; as compile-time constants they
     * already hold their values before the table is built.
     */
    static final int INT_ALWAYS = AuditLevelType.INT_ALWAYS;
    static final int INT_DEFAULT = AuditLevelType.INT_DEFAULT;
    static final int INT_NEVER = AuditLevelType.INT_NEVER;

    /**
     * Registers each value under both its string and its int, so forString("DEFAULT") and
     * forInt(2) return the same second entry.
     */
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
        new Enum("ALWAYS", INT_ALWAYS), new Enum("DEFAULT", INT_DEFAULT), new Enum("NEVER", INT_NEVER), });
    private static final long serialVersionUID = 1L;

    /**
     * Java deserialization calls this to swap the copy it has just read for the table entry with
     * the same int. For example, a stored 3 resolves to NEVER, which keeps one instance per value.
     */
    private java.lang.Object readResolve() {
      return forInt(intValue());
    }
  }
}
