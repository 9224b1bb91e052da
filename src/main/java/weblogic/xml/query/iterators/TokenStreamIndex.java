package weblogic.xml.query.iterators;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An index built while a stream is materialized: it is told about each
 * item and its position, and later finds the items that match a key.
 */
public interface TokenStreamIndex extends Cloneable {

  /**
   * Returns an empty index of the same kind.
   */
  public Object clone() throws CloneNotSupportedException;

  /**
   * Returns the items indexed under the key, reusing the given iterator
   * where possible.
   */
  public TokenIterator probe(Token key, TokenIterator iter);

  /**
   * Drops every entry.
   */
  public void purge();

  /**
   * Records that the item starting with the token is at the given position
   * of the stream.
   */
  public void notify(Token tok, int pos, IndexableTokenStream mat);
}
