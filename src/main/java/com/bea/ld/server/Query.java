/*
 * Holds the text of a query; the constructor rejects null, so getQueryText never returns null.
 */
package com.bea.ld.server;

/**
 * XDBC Query.
 */
public abstract class Query {
  protected final String m_queryText;

  public Query(String queryText) {
    if (queryText == null) {
      throw new NullPointerException();
    }
    m_queryText = queryText;
  }

  public String getQueryText() { return m_queryText; }
}
