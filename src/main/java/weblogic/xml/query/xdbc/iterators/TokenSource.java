package weblogic.xml.query.xdbc.iterators;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;

/**
 * The plainest producer of a token stream: open it, pull tokens until
 * next() returns null, close it.
 */
public interface TokenSource {

  /**
   * Prepares the source; must be called before the first next().
   */
  public void open() throws XQueryException;

  /**
   * Returns the next token, or null at the end of the stream.
   */
  public Token next() throws XQueryException;

  /**
   * Releases what the source holds.
   */
  public void close() throws XQueryException;
}
