/*
 * Casts by a round trip through text. The token is serialized, and the context's simple validator
 * parses that text against the target type's name to produce the typed result.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Casts to any type with no cast of its own (derived and user-defined
 * simple types) by checking the serialized value against the type.
 */
public class LexicalCast extends AbstractCast {
  private final XQueryType m_type;

  public LexicalCast(Context inContext, TokenFactory inTokenFactory, XQueryType inType) {
    super(inContext, inTokenFactory);
    m_type = inType;
  }

  public Token cast(Token t) throws XQueryException {
    // Any mismatch between value and type is reported by the validator; the token must be atomic
    // for the serialize call.
    return m_context.getSimpleXMLValidator().validate(((AtomicToken) t).serialize(),
                                                      m_type.name(), m_tokenFactory);
  }
}
