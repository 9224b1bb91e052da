/*
 * Holds an unchangeable kind code, value and optional XML Schema type for one value passed between
 * client and server.
 */
package com.bea.ld.server;

import com.bea.ld.ExternalVariables;

import javax.xml.namespace.QName;

/**
 * A value exchanged with the client: its kind code, the value and, for a
 * simple value, its XML Schema type.
 */
public class XmlDataImpl implements ExternalVariables.XmlData
{
  private static final long serialVersionUID = 1L;

  private final int m_type;
  private final Object m_value;
  private final QName m_xsdType;

  /**
   * An element in XML text, not validated.
   */
  public XmlDataImpl(String xml)
  {
    // The one-argument form always uses the ELEMENT kind and no schema type.
    this(ELEMENT, xml, null);
  }

  /**
   * @param type one of the kind codes of ExternalVariables.XmlData
   * @param value the value, of the class the kind asks for
   * @param xsdType the XML Schema type of a simple value, or null
   */
  public XmlDataImpl(int type, Object value, QName xsdType)
  {
    // Nothing here ties the value's class to the kind code; callers must match them.
    m_type = type;
    m_value = value;
    m_xsdType = xsdType;
  }

  public int toType()
  {
    return m_type;
  }

  public Object toValue()
  {
    return m_value;
  }

  public QName toXsdType()
  {
    return m_xsdType;
  }

  public String toString()
  {
    // String.valueOf prints a null value as "null".
    return String.valueOf(m_value);
  }
}
