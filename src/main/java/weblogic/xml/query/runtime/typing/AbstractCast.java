/*
 * Shared base for the casts that need a context and a token factory; both are final and set once
 * in the constructor, so subclasses only implement cast().
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Base of the casts to one type: holds the context (whose simple
 * validator checks lexical forms) and the factory of the result tokens.
 */
public abstract class AbstractCast implements Cast {
  protected final Context m_context;
  protected final TokenFactory m_tokenFactory;

  protected AbstractCast(Context inContext, TokenFactory inTokenFactory) {
    m_context = inContext;
    m_tokenFactory = inTokenFactory;
  }
}
