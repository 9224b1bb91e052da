/*
 * DataSource backing the generated node ids. It holds only the DocIdMgr that those ids share. It
 * supports parent lookup and converting an id to and from keys. Every navigation, iterator and
 * update method throws UnsupportedOperationException. An id is stored as a one-element key array
 * holding its local value, and restoring builds a ThinNodeId on this same source from that value.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.IdentifierReferenceCache;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class InternalDataSource implements DataSource
{
  /**
   * Every NodeId made with createNextId reuses the same source and so shares this manager's
   * counter, level and id stack.
   */
  private final DocIdMgr m_mgr;

  /**
   * A fresh manager starts its counter at NO_ID (-1), so the first generateId returns 0.
   */
  public InternalDataSource(int key) {
    this(DocIdMgr.create(key));
  }
  /**
   * Used by NodeId.createClone to wrap a manager that carries on another id's numbering and level.
   */
  InternalDataSource(DocIdMgr mgr) { m_mgr = mgr; }
  DocIdMgr getDocIdMgr() { return m_mgr; }

  public Identifier getParent(Identifier id) {
    // The id must be a ThinNodeId or a subclass. For a NodeId this returns the parent recorded
    // when it was created.
    return ((ThinNodeId)id).getParent();
  }

  // unsupported methods
  public URIToken getURI() {
    throw new UnsupportedOperationException();
  }
  public Store getStore() {
    throw new UnsupportedOperationException();
  }
  public TokenIterator getTokenIterator() {
    throw new UnsupportedOperationException();
  }
  public TokenIterator getTokenIteratorNoIds() {
    throw new UnsupportedOperationException();
  }
  public TokenIterator getTokenIterator(Identifier id) {
    throw new UnsupportedOperationException();
  }
  public TokenIterator getTokenIteratorNoIds(Identifier id) {
    throw new UnsupportedOperationException();
  }
  public Identifier getFirstNode() {
    throw new UnsupportedOperationException();
  }
  public Identifier getFirstChild(Identifier id) {
    throw new UnsupportedOperationException();
  }
  public Identifier getRightSibling(Identifier id) {
    throw new UnsupportedOperationException();
  }
  public Identifier getLeftSibling(Identifier id) {
    throw new UnsupportedOperationException();
  }
  public Identifier insertIntoFirst(Identifier id, TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public Identifier insertIntoLast(Identifier id, TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public Identifier insertBefore(Identifier id, TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public Identifier insertAfter(Identifier id, TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public void deleteNode(Identifier id) {
    throw new UnsupportedOperationException();
  }
  public void replaceNode(Identifier id, TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public void replaceContent(Identifier id, TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public void append(TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public void appendOpen(TokenIterator n) {
    throw new UnsupportedOperationException();
  }
  public void renameElement(Identifier i, QNameToken qt1, QNameToken qt2) {
    throw new UnsupportedOperationException();
  }
  public int[] createKeysForIdentifier(Identifier id, IdentifierReferenceCache c) {
    // The cache argument is not used; the only key is the id's local value.
    return new int[] { ((ThinNodeId)id).getLocalValue() };
  } 
  public Identifier restoreIdentifierFromKeys(int[] keys, IdentifierReferenceCache c) {
    // Only keys[0] is used. An empty array throws ArrayIndexOutOfBoundsException.
    return new ThinNodeId(this, keys[0]);
}
}
