/*
 * Singleton type for text nodes: it prints as "text", emits an empty text token to the schema
 * generator, and deserializes back to the shared TEXT instance.
 */
package weblogic.xml.query.types;

import java.io.Serializable;

public final class XQueryTypeTextNode
  extends XQueryTypeNodeNode
  implements Serializable
{ 
  XQueryTypeTextNode() { super(); } 
  public short kind() { return 4103; }
  boolean isSingleton() { return true; } 
  XQueryTypeNode parentNode() { return XQueryTypeAttributeNode.m_parent; }
  public String toString() { return "text"; } 
  void toXMLSchema(XMLSchemaGenerator sg, int flags) {
    sg.addToken( sg.tokenFactory().createText("") );
  }
  private Object readResolve() { return TEXT; }
}
