/*
 * Carries a query's serialized items, an optional atomic flag for each item, and a map of extra
 * data by key.
 */
package com.bea.ld.server;

import com.bea.ld.QueryResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of a query as returned to the client: the serialized items and
 * extra data asked for by the query attributes (item types, query plan,
 * audit).
 */
public class QueryResultImpl implements QueryResult, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Returned by getItems as the same array, not a copy.
   */
  private final String[] m_items;
  /** Whether each item is an atomic value, or null when not known. */
  private final boolean[] m_atomic;
  /** Key ("simple_localnames", "return_query_plan", ...) to value. */
  private final Map m_extraData = new HashMap();

  /**
   * @param items the serialized items, or null when there is no result here
   */
  public QueryResultImpl(String[] items)
  {
    this(items, null);
  }

  /**
   * @param items the serialized items, or null when there is no result here
   * @param atomic whether each item is an atomic value, or null when not known
   */
  public QueryResultImpl(String[] items, boolean[] atomic)
  {
    m_items = items;
    m_atomic = atomic;
  }

  public String[] getItems()
  {
    return m_items;
  }

  public String getString()
  {
    StringBuffer sb = new StringBuffer();
    // A null items array gives an empty string.
    for (int i = 0; m_items != null && i < m_items.length; i++) {
      // adjacent atomic values are separated by a space, as in serialization
      if (i > 0 && m_atomic != null && m_atomic[i - 1] && m_atomic[i])
        sb.append(' ');
      // Example: items "1", "2", "<a/>" with atomic true, true, false give "1 2<a/>"; with atomic
      // null no spaces are added.
      sb.append(m_items[i]);
    }
    return sb.toString();
  }

  /**
   * Attaches extra data to the result.
   */
  public void setExtraData(String key, Object value)
  {
    // A second value under the same key replaces the first.
    m_extraData.put(key, value);
  }

  /**
   * Returns extra data attached to the result, or null.
   */
  public Object getExtraData(String key)
  {
    return m_extraData.get(key);
  }
}
