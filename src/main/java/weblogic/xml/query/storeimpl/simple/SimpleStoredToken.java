/*
 * Wraps one token as an entry of a doubly linked list; the fields are package-private, so linking
 * is done by code in the same package.
 */
package weblogic.xml.query.storeimpl.simple;

import weblogic.xml.query.tokens.Token;

/**
 * One token of a SimpleSource, linked to the tokens before and after it in document order.
 */
final class SimpleStoredToken {

  /** The stored token; node tokens carry a SimpleStoreId pointing back at this entry. */
  Token m_token;

  /** The previous entry, or null at the head. */
  SimpleStoredToken m_prev;

  /** The next entry, or null at the tail. */
  SimpleStoredToken m_next;

  /**
   * A new entry starts unlinked, with both neighbours null.
   */
  SimpleStoredToken(Token token) {
    m_token = token;
  }
}
