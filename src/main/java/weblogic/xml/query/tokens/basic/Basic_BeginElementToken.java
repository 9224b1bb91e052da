/*
 * Holds the start of an XML element as a token: its qualified name, its type name and its nilled
 * flag. Tokens are built only through the static create factory, which hands the identifier to the
 * superclass. The accessors return the stored values, and materialize rewrites the names in place.
 */
package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_BeginElementToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;

/** 
 * This class represents an XML Element token element recognized
 * by the generic tokenizer for XML Queries.
 * 
 */

public class Basic_BeginElementToken extends BEA_BeginElementToken {
  
  public final BooleanToken getNilled() {
    return m_nilled;
  }

  public QNameToken getQName() {
    return m_qName;
  }
  
  public QNameToken getTypeQName() {
    return m_type;
  }

  /**
   * Both names are replaced with their materialized forms and this same token is returned, so the
   * type name must be set before this is called.
   */
  public Token materialize() {
    m_qName = (QNameToken) m_qName.materialize();
    m_type = (QNameToken) m_type.materialize();
    return this;
  }

  public static BeginElementToken create(
    QNameToken qName, QNameToken typeName, Identifier id, BooleanToken nilled
  ) {
    return new Basic_BeginElementToken(qName, typeName, id, nilled);
  }

  private Basic_BeginElementToken(
    QNameToken qName, QNameToken typeName, Identifier id, BooleanToken nilled
  ) {
    super(id);
    m_qName = qName;
    m_type = typeName;
    m_nilled = nilled;
  }

  private QNameToken m_qName;
  private QNameToken m_type;
  private BooleanToken m_nilled;
}
