/*
 * Wraps another cast: null passes through as null, and only a present token is handed to the
 * wrapped cast.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;

/**
 * The cast to an optional type T?: the empty sequence (null) stays empty,
 * a value is cast to T.
 */
public class OptionalCast implements Cast {
  private final Cast m_cast;

  public OptionalCast(Cast inCast) {
    m_cast = inCast;
  }

  public Token cast(Token t) throws XQueryException {
    return t == null ? null : m_cast.cast(t);
  }
}
