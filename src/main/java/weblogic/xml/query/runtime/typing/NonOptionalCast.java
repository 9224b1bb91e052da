/*
 * Wraps another cast and reports an absent value before delegating to it.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.tokens.Token;

/**
 * The cast to a type without "?": the empty sequence (null) is a type
 * error, a value is cast to the type.
 */
public class NonOptionalCast implements Cast {
  private final Cast m_cast;

  public NonOptionalCast(Cast inCast) {
    m_cast = inCast;
  }

  public Token cast(Token t) throws XQueryException {
    if (t == null) {
      // Null is reported as BAD_VAL_FOR_TYPE, with no value to name, before the wrapped cast is
      // called.
      XQueryTypeException.BAD_VAL_FOR_TYPE.raise();
    }
    return m_cast.cast(t);
  }
}
