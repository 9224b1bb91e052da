package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_BeginAttributeToken;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;

/** 
 * This class represents an XML attribute token element recognized
 * by the generic tokenizer for XML Queries.  This class implements 
 * the primitive type.
 * 
 */

public class Basic_BeginAttributeToken extends BEA_BeginAttributeToken {

  public QNameToken getQName() {
    return m_qName;
  }
  
  public QNameToken getTypeQName() {
     return m_type;
  }

  public static BeginAttributeToken create(QNameToken qName, QNameToken typeQName, Identifier id) {
    return new Basic_BeginAttributeToken(qName, typeQName, id);
  }

  public Token materialize() {
    // Both names (the type name when present) are replaced by their materialized forms, and this
    // same token is returned rather than a copy.
    m_qName = (QNameToken) m_qName.materialize();
    if (m_type != null)
      m_type = (QNameToken) m_type.materialize();
    return this;
  }

  private Basic_BeginAttributeToken(QNameToken qName, QNameToken typeQName, Identifier id) {
    super(id);

    // Only the attribute name is checked; typeQName is stored even when it is null.
    if (qName == null)
      throw new NullPointerException();

    m_qName = qName;
    m_type = typeQName;
  }

  private QNameToken m_qName;
  private QNameToken m_type;
}
