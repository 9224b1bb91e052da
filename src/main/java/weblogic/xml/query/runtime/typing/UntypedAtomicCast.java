/*
 * Casts any atomic token to xdt:untypedAtomic by serializing it to its lexical form; it needs only
 * a token factory and no context.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;

/**
 * Implements the cast to xdt:untypedAtomic: every atomic value becomes its
 * lexical form.
 */
public class UntypedAtomicCast implements Cast {
  private final TokenFactory m_tokenFactory;

  public UntypedAtomicCast(TokenFactory inTokenFactory) {
    m_tokenFactory = inTokenFactory;
  }

  public Token cast(Token t) throws XQueryException {
    // An untypedAtomic token comes back as it is, which saves a serialize and a rebuild.
    if (t.getKind() == 1025) {
      return t;
    }
    return m_tokenFactory.createUntypedAtomic(((AtomicToken) t).serialize());
  }
}
