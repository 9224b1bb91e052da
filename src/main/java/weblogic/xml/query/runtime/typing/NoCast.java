/*
 * Identity cast: returns its argument unchanged, null included, and never throws.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.tokens.Token;

/**
 * The cast to xdt:anyAtomicType: every atomic value already is one.
 */
public class NoCast implements Cast {
  public NoCast() {
  }

  public Token cast(Token t) {
    return t;
  }
}
