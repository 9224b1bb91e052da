/*
 * Keeps one XML data source as a doubly linked list of stored tokens, from m_head to m_tail, in
 * which each nested token is matched by a later end token and each node token carries a
 * SimpleStoreId that points back at its list cell. Navigation finds parents, children and siblings
 * by counting begin and end tokens, and updates splice lists built by matTokenIter into place.
 * Node identifiers are ordered by a position that is assigned lazily: recalcPos numbers nodes from
 * the head, iterators number them as they pass, and m_posSafeStart marks where stored positions
 * stop being trusted, so every update lowers it to the position of the node it touched.
 */
package weblogic.xml.query.storeimpl.simple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.IdentifierReferenceCache;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SimpleSource implements DataSource {

  private Store m_store;
  private int m_id;
  /**
   * First and last cells of the token list; both are null when the source is empty.
   */
  private SimpleStoredToken m_head;
  private SimpleStoredToken m_tail;
  /**
   * Stored positions below this value are taken as current by recalcPos; starting at -1 means
   * nothing is trusted until the first numbering pass.
   */
  private int m_posSafeStart;
  private static final String SIMPLESTOREDTOKENS_SET = "SimpleStoredTokens";

  SimpleSource(Store s, int id) {
    m_store = s;
    m_id = id;
    m_head = null;
    m_tail = null;
    m_posSafeStart = -1;
  }

  public URIToken getURI() throws XQueryException {
    throw XQuerySystemException.NOT_IMPL.create();
  }

  public Store getStore() { return m_store; }

  public TokenIterator getTokenIterator() throws XQueryException {
    return new SimpleSourceIterator(m_head);
  }

  public TokenIterator getTokenIteratorNoIds() throws XQueryException {
    return getTokenIterator();
  }

  public TokenIterator getTokenIterator(Identifier id)
    throws XQueryException {
    // The start node is numbered before the iterator is built; the returned WrapIterator hands out
    // tokens pulled through an ItemIterator over the raw list iterator.
    recalcPos(((SimpleStoreId)id).getToken());
    SimpleSourceIterator ssi =
      new SimpleSourceIterator(((SimpleStoreId)id).getToken());
    return new WrapIterator(ssi, new ItemIterator(ssi));
  }

  public TokenIterator getTokenIteratorNoIds(Identifier id)
    throws XQueryException {
    return getTokenIterator(id);
  }

  /**
   * Skips leading non-node tokens and returns the first node's identifier, or null if the list
   * holds none.
   */
  public Identifier getFirstNode() throws XQueryException {
    SimpleStoredToken r = m_head;
    while (r != null && !Token.Kind.isNode(r.m_token)) {
      r = r.m_next;
    }
    if (r == null) {
      return null;
    }
    return ((NodeToken)r.m_token).getID();
  }


  public Identifier getRightSibling(Identifier id) {
    // Steps past the whole subtree of the node, then forward over any non-node tokens to the next
    // node.
    SimpleStoredToken t = getRightSibling(((SimpleStoreId)id).getToken());
    while (t != null && !Token.Kind.isNode(t.m_token)) {
      t = t.m_next;
    }
    if (t == null) {
      return null;
    }
    return ((NodeToken)t.m_token).getID();
  }

  public Identifier getLeftSibling(Identifier id) {
    // If the token found before id is not a node, the loop moves forward from it to the next node
    // token.
    SimpleStoredToken t = getLeftSibling(((SimpleStoreId)id).getToken());
    while (t != null && !Token.Kind.isNode(t.m_token)) {
      t = t.m_next;
    }
    if (t == null) {
      return null;
    }
    return ((NodeToken)t.m_token).getID();
  }


  public Identifier getParent(Identifier id) {
    SimpleStoredToken t = getParent(((SimpleStoreId)id).getToken());
    if (t == null) {
      return null;
    }
    return ((NodeToken)t.m_token).getID();
  }

  public Identifier getFirstChild(Identifier id) {
    SimpleStoredToken t = getFirstChild(((SimpleStoreId)id).getToken());
    if (t == null) {
      return null;
    }
    return ((NodeToken)t.m_token).getID();
  }


  public Identifier insertIntoFirst(Identifier id, TokenIterator n)
    throws XQueryException {
    // The new tokens are read into a detached list before the target is checked, so the iterator
    // is consumed even when the target is then rejected.
    n.open();
    TokenList i = matTokenIter(n);
    n.close();
    if (i.head != null) {
      SimpleStoredToken p = ((SimpleStoreId)id).getToken();
      // Only a nested token can hold content; any other target throws IllegalArgumentException.
      if (!Token.Kind.isNested(p.m_token)) {
        throw new IllegalArgumentException();
      }
      // p becomes the token right after the begin token and the new list is spliced in front of
      // it; the begin token is always its predecessor, so the head never changes here.
      p = p.m_next;
      i.head.m_prev = p.m_prev;
      i.tail.m_next = p;
      p.m_prev = i.tail;
      i.head.m_prev.m_next = i.head;
      // Positions from this node onward may now be wrong, so the trust mark drops to its position
      // and the next recalcPos renumbers from the head.
      if (m_posSafeStart > ((SimpleStoreId)id).getPos()) {
        m_posSafeStart = ((SimpleStoreId)id).getPos();
      }
      // Returns the identifier of the first node among the inserted tokens.
      return ((NodeToken)i.firstNode.m_token).getID();
    } else {
      return null;
    }
  }

  public Identifier insertIntoLast(Identifier id, TokenIterator n)
    throws XQueryException {
    n.open();
    TokenList i = matTokenIter(n);
    n.close();
    if (i.head != null) {
      SimpleStoredToken p = ((SimpleStoreId)id).getToken();
      if (!Token.Kind.isNested(p.m_token)) {
        throw new IllegalArgumentException();
      }
      // skipToEnd gives the matching end token; inserting in front of it makes the new tokens the
      // last content of the element.
      p = skipToEnd(p);
      i.head.m_prev = p.m_prev;
      i.tail.m_next = p;
      p.m_prev = i.tail;
      i.head.m_prev.m_next = i.head;
      if (m_posSafeStart > ((SimpleStoreId)id).getPos()) {
        m_posSafeStart = ((SimpleStoreId)id).getPos();
      }
      return ((NodeToken)i.firstNode.m_token).getID();
    } else {
      return null;
    }
  }

  public Identifier insertBefore(Identifier id, TokenIterator n)
    throws XQueryException {
    n.open();
    TokenList i = matTokenIter(n);
    n.close();
    if (i.head != null) {
      SimpleStoredToken p = ((SimpleStoreId)id).getToken();
      i.head.m_prev = p.m_prev;
      i.tail.m_next = p;
      p.m_prev = i.tail;
      // Inserting before the first token of the list makes the new list the head.
      if (i.head.m_prev == null) {
        m_head = i.head;
      } else {
        i.head.m_prev.m_next = i.head;
      }
      if (m_posSafeStart > ((SimpleStoreId)id).getPos()) {
        m_posSafeStart = ((SimpleStoreId)id).getPos();
      }
      return ((NodeToken)i.firstNode.m_token).getID();
    } else {
      return null;
    }
  }

  public Identifier insertAfter(Identifier id, TokenIterator n)
    throws XQueryException {
    n.open();
    TokenList i = matTokenIter(n);
    n.close();
    if (i.head != null) {
      SimpleStoredToken p = ((SimpleStoreId)id).getToken();
      // The new tokens go in front of the token following the node's subtree; when the subtree
      // runs to the end of the list they are appended and become the tail.
      p = getRightSibling(p);
      if (p != null) {
        p.m_prev.m_next = i.head;
        i.head.m_prev = p.m_prev;
        p.m_prev = i.tail;
        i.tail.m_next = p;
      } else {
        i.head.m_prev = m_tail;
        m_tail.m_next = i.head;
        m_tail = i.tail;
      }

      if (m_posSafeStart > ((SimpleStoreId)id).getPos()) {
        m_posSafeStart = ((SimpleStoreId)id).getPos();
      }
      return ((NodeToken)i.firstNode.m_token).getID();
    } else {
      return null;
    }
  }

  public void append(TokenIterator n) throws XQueryException {
    n.open();
    appendOpen(n);
    n.close();
  }

  /**
   * Expects n already open and leaves it open. Appended tokens follow every existing node, so
   * stored positions stay valid and m_posSafeStart is left alone; the new identifiers start
   * unassigned and get numbered on first use.
   */
  public void appendOpen(TokenIterator n) throws XQueryException {
    TokenList i = matTokenIter(n);
    if (i.head == null) {
      return;
    }
    if (m_head == null) {
      m_head = i.head;
    } else {
      i.head.m_prev = m_tail;
      m_tail.m_next = i.head;
    }
    m_tail = i.tail;
  }

  /**
   * Unlinks the node's token and, for a nested token, everything up to its matching end, by
   * joining its predecessor directly to the token after the subtree.
   */
  public void deleteNode(Identifier id) throws XQueryException {
    SimpleStoreId sid = (SimpleStoreId)id;
    if (m_posSafeStart > sid.getPos()) {
      m_posSafeStart = sid.getPos();
    }
    SimpleStoredToken ltok = getRightSibling(sid.getToken());
    // Removing the head token makes its follower the new head; if nothing follows, the list
    // becomes empty and the tail is cleared too.
    if (sid.getToken().m_prev == null) {
      m_head = ltok;
      if (ltok != null) {
        ltok.m_prev = null;
      } else {
        m_tail = null;
      }
    } else {
      sid.getToken().m_prev.m_next = ltok;
      if (ltok != null) {
        ltok.m_prev = sid.getToken().m_prev;
      } else {
        m_tail = sid.getToken().m_prev;
      }
    }
  }

  public void replaceNode(Identifier id, TokenIterator n)
    throws XQueryException {
    // beg to end spans the node's full token range, which is swapped for the new tokens, with head
    // or tail updated when the range touched either end of the list.
    SimpleStoredToken beg = ((SimpleStoreId)id).getToken();
    SimpleStoredToken end = getRightSibling(beg).m_prev;

    n.open();
    TokenList i = matTokenIter(n);
    n.close();

    if (beg.m_prev == null) {
      m_head = i.head;
    } else {
      beg.m_prev.m_next = i.head;
      i.head.m_prev = beg.m_prev;
    }

    if (end.m_next == null) {
      m_tail = i.tail;
    } else {
      end.m_next.m_prev = i.tail;
      i.tail.m_next = end.m_next;
    }
    if (m_posSafeStart > ((SimpleStoreId)id).getPos()) {
      m_posSafeStart = ((SimpleStoreId)id).getPos();
    }
  }

  public void replaceContent(Identifier id, TokenIterator n)
    throws XQueryException {
    SimpleStoredToken beg = ((SimpleStoreId)id).getToken();
    // For a nested token, end is its matching end token.
    SimpleStoredToken end = skipToEnd(beg);

    n.open();
    TokenList i = matTokenIter(n);
    n.close();

    // The attributes and namespaces right after the begin token are not children, so they stay:
    // beg moves to the last of them, and everything between it and end is swapped for the new tokens.
    while (beg.m_next != end && (beg.m_next.m_token.getKind() == Token.Kind.BEGIN_ATTRIBUTE
                                 || beg.m_next.m_token.getKind() == Token.Kind.NAMESPACE)) {
      beg = skipToEnd(beg.m_next);
    }
    // Empty content leaves the node with no children.
    if (i.head == null) {
      beg.m_next = end;
      end.m_prev = beg;
    } else {
      beg.m_next = i.head;
      i.head.m_prev = beg;
      end.m_prev = i.tail;
      i.tail.m_next = end;
    }
    if (m_posSafeStart > ((SimpleStoreId)id).getPos()) {
      m_posSafeStart = ((SimpleStoreId)id).getPos();
    }
  }

  public void renameElement(Identifier id,
                            QNameToken newName,
                            QNameToken newType)
    throws XQueryException {
    // The token is replaced rather than changed: a new begin-element token with the same ID goes
    // into the same list cell, so identifiers pointing at that cell stay valid.
    BeginElementToken t =
      (BeginElementToken)((SimpleStoreId)id).getToken().m_token;
    t = BasicTokenFactory.INSTANCE.createBeginElement(newName,
                                                      newType,
                                                      t.getID());
    ((SimpleStoreId)id).getToken().m_token = t;
  }

  /**
   * Encodes an identifier as two ints: the cache key of its stored token under the
   * SimpleStoredTokens set, and its current position.
   */
  public int[] createKeysForIdentifier(Identifier id,
                                       IdentifierReferenceCache c) {
    SimpleStoreId ssid = (SimpleStoreId)id;
    int tok_key =
      c.createKeyForObject(SIMPLESTOREDTOKENS_SET,
                           ssid.getToken());
    return new int[] { tok_key, ssid.getLocalValue() };
  }

  /**
   * Builds a new identifier on the cached token with the saved position; putToken is not called,
   * so the node token in that cell keeps its own identifier.
   */
  public Identifier restoreIdentifierFromKeys(int[] keys,
                                              IdentifierReferenceCache c) {
    SimpleStoredToken tok = (SimpleStoredToken)
      c.getObjectForKey(SIMPLESTOREDTOKENS_SET, keys[0]);
    SimpleStoreId ssid = new SimpleStoreId(this, tok);
    ssid.setPos(keys[1]);
    return ssid;
  }

  int getId() { return m_id; }



  /**
   * Walks back with level starting at -1. End tokens go down and begin tokens go up, so the loop
   * stops at the first begin token not closed before t. Returns null if t is a top-level token.
   */
  SimpleStoredToken getParent(SimpleStoredToken t) {
    int level = -1;
    while (level < 0) {
      t = t.m_prev;
      if (t == null) {
        return null;
      }
      if (Token.Kind.isNested(t.m_token)) {
        level++;
      } else if (Token.Kind.isEnd(t.m_token)) {
        level--;
      }
    }
    recalcPos(t);
    return t;
  }

  /**
   * Walks forward from a nested token and returns the first node token met before any end token;
   * returns null if an end token comes first or t is not nested.
   */
  SimpleStoredToken getFirstChild(SimpleStoredToken t) {
    if (!Token.Kind.isNested(t.m_token)) {
      return null;
    }
    while (!Token.Kind.isEnd(t.m_token)) {
      t = t.m_next;
      if (Token.Kind.isNode(t.m_token)) {
        recalcPos(t);
        return t;
      }
    }
    return null;
  }

  /**
   * A plain token's right sibling is just the next token; for a nested token it is the token after
   * its matching end. Either result is null at the end of the list.
   */
  SimpleStoredToken getRightSibling(SimpleStoredToken t) {
    if (!Token.Kind.isNested(t.m_token)) {
      return t.m_next;
    } else {
      return skipToEnd(t).m_next;
    }
  }

  /**
   * Counts nesting depth forward from t and returns the end token that brings it to zero. Example:
   * for B1 B2 E2 E1 starting at B1, depth goes 1, 2, 1, 0 and E1 is returned. A non-nested t is
   * returned unchanged.
   */
  SimpleStoredToken skipToEnd(SimpleStoredToken t) {
    int level = 1;
    if (!Token.Kind.isNested(t.m_token)) {
      level = 0;
    }

    while (level > 0) {
      t = t.m_next;
      if (Token.Kind.isNested(t.m_token)) {
        level++;
      } else if (Token.Kind.isEnd(t.m_token)) {
        level--;
      }
    }
    return t;
  }


  /**
   * If the previous token is not an end token it is the left sibling itself; otherwise the loop
   * walks back to the begin token matching that end, passing over the sibling's inner tokens.
   */
  SimpleStoredToken getLeftSibling(SimpleStoredToken t) {
    int level = 1;
    t = t.m_prev;
    if (t == null || !Token.Kind.isEnd(t.m_token)) {
      return t;
    }
    while (level > 0) {
      t = t.m_prev;
      if (Token.Kind.isNested(t.m_token)) {
        level--;
      } else if (Token.Kind.isEnd(t.m_token)) {
        level++;
      }
    }
    return t;
  }

  /**
   * Gives t its position by counting node tokens from the head, starting at 1.
   */
  void recalcPos(SimpleStoredToken t) {
    SimpleStoreId id = (SimpleStoreId)((NodeToken)t.m_token).getID();
    // A valid position below m_posSafeStart is still current, so no walk is needed.
    if (id.getPos() != SimpleStoreId.invalidPos &&
        id.getPos() < m_posSafeStart) {
      return;
    }

    // Example: if t is the third node token from the head, the two before it get 1 and 2, t gets 3
    // and m_posSafeStart becomes 4, so positions up to 3 are trusted until an update lowers the
    // mark.
    int currentPos = 0;
    for (SimpleStoredToken i = m_head; i != t; i = i.m_next) {
      if (Token.Kind.isNode(i.m_token)) {
        currentPos++;
        ((SimpleStoreId)((NodeToken)i.m_token).getID()).setPos(currentPos);
      }
    }
    currentPos++;
    ((SimpleStoreId)((NodeToken)t.m_token).getID()).setPos(currentPos);
    m_posSafeStart = currentPos + 1;
  }

  /**
   * Copies every token from an open iterator into a new detached list; each node token is rebuilt
   * with a fresh SimpleStoreId bound to its own cell, so these ids have no position until
   * numbered, and firstNode records the first such cell.
   */
  TokenList matTokenIter(TokenIterator n)
    throws XQueryException {
    TokenList r = new TokenList();
    SimpleStoredToken ps;
    ps = null;
    while (n.hasNext()) {
      Token t = n.next().materialize();
      ps = r.tail;
      r.tail = new SimpleStoredToken(t);
      if (r.head == null) {
        r.head = r.tail;
      }
      if (ps != null) {
        ps.m_next = r.tail;
        r.tail.m_prev = ps;
      }
      if (Token.Kind.isNode(t)) {
        SimpleStoreId tid = new SimpleStoreId(this, null);
        t = BasicTokenFactory.INSTANCE.createNode(t, tid);
        r.tail.m_token = t;
        tid.putToken(r.tail);
        if (r.firstNode == null) {
          r.firstNode = r.tail;
        }
      }
    }
    return r;
  }

  /**
   * Detached list built by matTokenIter; all three fields stay null for an empty iterator, and
   * firstNode stays null if no node token was read.
   */
  class TokenList {
    public SimpleStoredToken head;
    public SimpleStoredToken tail;
    public SimpleStoredToken firstNode;

  }

  /**
   * Returns tokens from its start cell through to the end of the list, numbering node tokens as it
   * passes them.
   */
  public class SimpleSourceIterator extends GenericIterator {

    SimpleStoredToken m_next;
    SimpleStoredToken m_start;
    int m_currentPos;

    public SimpleSourceIterator(SimpleStoredToken start) {
      super(null);
      m_start = start;
    }

    public TokenIterator clone(CloningContext inContext) {
      // The clone shares only the start cell and must be opened on its own.
      return new SimpleSourceIterator(m_start);
    }

    /**
     * open the iterator
     * @throws XQueryException
     */
    public final void open() throws XQueryException {
      super.open();
      m_next = m_start;
      m_currentPos = 0;
      // m_currentPos is set one below the start node's position, so fetchNext gives that node the
      // same position again; from a non-node start, numbering begins at 1.
      if (m_start != null && Token.Kind.isNode(m_start.m_token)) {
        recalcPos(m_start);
        m_currentPos =
          ((SimpleStoreId)((NodeToken)m_start.m_token).getID()).getPos() - 1;
      }
    }

    /**
     * close the iterator
     * @throws XQueryException
     */
    public final void close() throws XQueryException {
      super.close();
      // After close, positions up to the last node handed out are taken as current.
      m_posSafeStart = m_currentPos + 1;
    }


    /**
     * Get the next token from the iterator
     * @returns the next token, or null if no more tokens
     */
    public Token fetchNext() throws XQueryException {
      if (m_next == null) {
        return null;
      }
      Token result = m_next.m_token;
      m_next = m_next.m_next;
      // Nodes are numbered in the order this iterator returns them, on from the start node's
      // position (1 for the whole source).
      if (Token.Kind.isNode(result)) {
        m_currentPos++;
        ((SimpleStoreId)((NodeToken)result).getID()).setPos(m_currentPos);
      }
      return result;
    }
  }

  /**
   * Serves tokens from m_prod while opening and closing m_source alongside it.
   */
  public class  WrapIterator extends GenericIterator {
    TokenIterator m_source;
    TokenIterator m_prod;

    public WrapIterator(TokenIterator source, TokenIterator prod) {
      super(null);
      m_source = source;
      m_prod = prod;
    }

    public TokenIterator clone(CloningContext inContext) {
      return new WrapIterator(m_source, m_prod);
    }

    /**
     * open the iterator
     * @throws XQueryException
     */
    public final void open() throws XQueryException {
      super.open();
      // m_prod is opened before m_source, and close follows the same order.
      m_prod.open();
      m_source.open();
    }

    /**
     * close the iterator
     * @throws XQueryException
     */
    public final void close() throws XQueryException {
      super.close();
      m_prod.close();
      m_source.close();
    }


    /**
     * Get the next token from the iterator
     * @returns the next token, or null if no more tokens
     */
    public Token fetchNext() throws XQueryException {
      return m_prod.next();
    }

  }

}
