package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;

/**
 * Casts one atomic token to a target type fixed when the cast is made.
 */
public interface Cast {
  /**
   * Returns the token cast to the target type.
   *
   * @param t the token to cast
   * @exception XQueryException if the cast cannot be done.
   */
  public Token cast(Token t) throws XQueryException;
}
