package weblogic.xml.query.iterators;

import weblogic.xml.query.xdbc.iterators.ItemIterator;

/**
 * A materialized token stream whose items can be read again from a
 * position, which is what an index over the stream records.
 */
public interface IndexableTokenStream {

  /**
   * Returns an iterator over the item that starts at the given position.
   */
  public ItemIterator createItemIterator(int pos);

  /**
   * Rebinds an iterator made by createItemIterator to the item at the
   * given position.
   */
  public void resetItemIterator(ItemIterator ii, int pos);
}
