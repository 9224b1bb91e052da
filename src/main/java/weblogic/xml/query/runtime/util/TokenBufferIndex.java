/*
 * An append-only list of buffer items whose public fields callers read directly: items[0..size-1]
 * hold the entries.
 */
package weblogic.xml.query.runtime.util;

/**
 * Growable array of the items of a token buffer, in the order they were
 * put; sorts reorder items[0..size-1] in place.
 */
public class TokenBufferIndex
  {
  /** The items; only the first size entries are used. */
  public ItemInBuffer[] items;
  /** Number of items put so far. */
  public int size;

  /**
   * Creates an empty index with room for capacity items before it grows.
   */
  public TokenBufferIndex (int capacity)
    {
    // A floor of one keeps the array non-empty, so doubling still makes room even when the
    // requested capacity is 0.
    items = new ItemInBuffer [Math.max(capacity, 1)];
    size = 0;
    }

  /**
   * Appends an item, doubling the array when it is full.
   */
  public void put (ItemInBuffer item)
    {
    if (size == items.length)
      {
      // For example, when 4 slots are full, the next put copies the items into an 8-slot array.
      ItemInBuffer[] bigger = new ItemInBuffer [size * 2];
      System.arraycopy(items, 0, bigger, 0, size);
      items = bigger;
      }
    items[size++] = item;
    }
  }
