package weblogic.xml.query.iterators;

import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A token iterator that makes new tokens with the factory it is given.
 */
public interface TokenCreatingIterator extends TokenIterator {

  /**
   * Sets the factory the iterator creates its tokens with.
   */
  public void setTokenFactory(TokenFactory tokenFactory);
}
