/*
 * Identifies one node in a SimpleSource by the list cell of its token and a position number that
 * the source assigns and later renumbers. Ordering, equality and hashing compare the source id
 * first and then that position, so they follow the position as it is renumbered.
 */
package weblogic.xml.query.storeimpl.simple;

import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;

public class SimpleStoreId implements Identifier {

  private SimpleSource m_source;
  private SimpleStoredToken m_token;
  /**
   * Node position within the source, counted from 1; invalidPos until assigned.
   */
  private int m_beginMark;
  static final int invalidPos = -1;

  protected SimpleStoreId(SimpleSource s, SimpleStoredToken t) {
    m_source = s;
    m_token = t;
    m_beginMark = invalidPos;
  }

  public final int compareTo(Object anyO) {
    Identifier o = (Identifier)anyO;
    if (o.getSourceId() < m_source.getId()) {
      return 1;
    } else if (o.getSourceId() > m_source.getId()) {
      return -1;
    }

    // Only this id's position is checked; if it is unassigned, IllegalStateException is thrown.
    checkId();
    int localValue = getLocalValue();
    int oLocalValue = o.getLocalValue();
    if (oLocalValue < localValue) {
      return 1;
    } else if (oLocalValue > localValue) {
      return -1;
    }

    return 0;
  }

  public final int hashCode() {
    checkId();
    // The hash is the position itself, so it changes whenever the source renumbers the node.
    return getLocalValue();
  }

  public final boolean equals(Object anyO) {
    return (compareTo(anyO) == 0);
  }

  public String toString() {
    return "(beginMark = " + m_beginMark +
      ", data source = " + m_source + ")";
  }

  public DataSource getDataSource() {
    return m_source;
  }

  public IdentifierFactory getFactory() { return null; }

  public final int getSourceId() { return m_source.getId(); }

  public final int getLocalValue() {
    return m_beginMark;
  }

  void setPos(int pos) { m_beginMark = pos; }

  int getPos() { return m_beginMark; }

  SimpleStoredToken getToken() { return m_token; }

  void putToken(SimpleStoredToken t) { m_token = t; }

  private final void checkId() {
    if (m_beginMark == invalidPos) {
      throw new IllegalStateException("Identifier position has not been assigned: " + this);
    }
  }

}
