package weblogic.xml.query.xdbc.iterators;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;

/**
 * A token stream with lookahead: besides open/next/close it can tell
 * whether a token follows, peek at it without consuming it and skip the
 * rest of the node it is positioned in.
 */
public interface TokenIterator extends TokenSource {

  /**
   * Tells whether open() was called and close() not yet.
   */
  public boolean isOpen();

  /**
   * Tells whether next() will return a token.
   */
  public boolean hasNext() throws XQueryException;

  /**
   * Returns the token next() would return, without consuming it.
   */
  public Token peekNext() throws XQueryException;

  /**
   * Skips the tokens up to and including the end of the current node.
   */
  public void skipToNextNode() throws XQueryException;

  /**
   * Sets the diagnostic name of the iterator.
   */
  public void setName(String name);

  /**
   * Returns the diagnostic name of the iterator.
   */
  public String getName();
}
