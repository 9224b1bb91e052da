package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Basically a map from SQL expressions to application defined Java objects. The
 * map is keyed by the <i>syntactic value</i> of the SQL expressions, which is
 * the concatenation of the expression's SQL text strings and the expression's
 * replaceable parameters. We can't just key the map by the SQL text strings
 * because the same text string might represent several expressions each with a
 * different bound value.
 */
public final class SQLElementMap {
  
  private final LinkedHashMap m_map = new LinkedHashMap();

  /**
   * Never overwrites. If the key is already present, the old value stays and false is returned.
   * Values may be any application defined object.
   */
  public boolean put(SQLExpression keyExpr, Object value) {
    assert(keyExpr != null);
    assert(value != null);
    Key key = new Key(keyExpr);
    Object curValue = m_map.get(key);
    if (curValue != null)
      return false;
    m_map.put(key, value);
    return true;
  }

  public boolean containsKey(SQLExpression keyExpr) {
    return m_map.containsKey(new Key(keyExpr));
  }
  
  public Object get(SQLExpression keyExpr) {
    return m_map.get(new Key(keyExpr));
  }

  /**
   * Returns a copy in insertion order, because the backing map is a LinkedHashMap.
   */
  public List values() {
    return new ArrayList(m_map.values());
  }
  
  public void copyValuesTo(List outList) {
    outList.addAll(m_map.values());
  }

  public boolean isEmpty() {
    return m_map.isEmpty();
  }
  
  public void clear() {
    m_map.clear();
  }
  
  private static final class Key {

    String m_sqlText;
    List m_sqlParams;
    
    /**
     * The key is fixed at construction from the expression's cached final SQL text and its
     * parameter list. Changing the expression later does not change its key.
     */
    Key(SQLExpression sqlExpr) {
      m_sqlText = sqlExpr.toString();
      m_sqlParams = sqlExpr.getParameters();
    }

    public boolean equals(Object o) {
      if (this == o)
        return true;
      else if (o == null || (getClass() != o.getClass()))
        return false;
      else {
        Key other = (Key) o;
        return (m_sqlText.equals(other.m_sqlText) &&
          m_sqlParams.equals(other.m_sqlParams));
      }
    }
    
    /**
     * Example: a text hash of 2 and no parameters, whose empty list hashes to 1, gives 17 + 74 +
     * 37 = 128.
     */
    public int hashCode() {
      int hashCode = 17;
      hashCode += 37 * m_sqlText.hashCode();
      hashCode += 37 * m_sqlParams.hashCode();
      return hashCode;
    }
  }
  
}
