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

  private final String[] m_items;
  /** Key ("simple_localnames", "return_query_plan", ...) to value. */
  private final Map m_extraData = new HashMap();

  /**
   * @param items the serialized items, or null when there is no result here
   */
  public QueryResultImpl(String[] items)
  {
    m_items = items;
  }

  public String[] getItems()
  {
    return m_items;
  }

  public String getString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; m_items != null && i < m_items.length; i++)
      sb.append(m_items[i]);
    return sb.toString();
  }

  /**
   * Attaches extra data to the result.
   */
  public void setExtraData(String key, Object value)
  {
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
