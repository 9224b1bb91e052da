/*
 * A mutable record with public fields. values[k] has meaning only while isThere[k] is true, which
 * lets a key be computed once, when first needed, and then reused.
 */
package weblogic.xml.query.runtime.util;

import weblogic.xml.query.tokens.Token;

/**
 * One item of a token buffer: the inclusive range of its tokens in the
 * buffer, and the values (sort keys, group keys) computed for it.
 */
public class ItemInBuffer
  {
  /** Position of the item's first token in the buffer. */
  public int start;
  /** Position of the item's last token in the buffer. */
  public int end;
  /** The computed values, one per key. */
  public Token[] values;
  /** Tells for each key whether its value was computed yet. */
  public boolean[] isThere;

  /**
   * Creates an item with room for nValues values, none computed yet.
   */
  public ItemInBuffer (int nValues)
    {
    values = new Token [nValues];
    // New boolean arrays start all false, so no key counts as computed yet; nValues 0 gives empty
    // arrays.
    isThere = new boolean [nValues];
    }
  }
