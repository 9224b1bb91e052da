package weblogic.xml.query.schema;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;

/**
 * Validates the lexical form of a simple-typed value (used by casts).
 */
public interface SimpleXMLValidator
{
  /**
   * Validate the lexical value against the simple type with the given
   * name and return it as a typed atomic token.
   */
  public Token validate(String value, QNameToken typeName, TokenFactory tokenFactory)
    throws XQueryException;
}
