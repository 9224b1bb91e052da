/*
 * Holds XML nodes for a store: each token is appended to one flat token buffer, and each node
 * token gets an AdvStoreId that records its buffer address and links it to its parent, first child
 * and siblings. The top-level nodes form a sibling chain from m_first to m_last that append
 * extends and deleteNode unlinks from. Each id keeps a count of descendant nodes, which recalcPos
 * uses to give ids preorder positions on demand. The iterators walk that chain, or return a single
 * node's token, by reading the buffer through those ids.
 */
package weblogic.xml.query.storeimpl.adv;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.IdStack;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.IdentifierReferenceCache;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginDocumentToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class AdvSource implements DataSource {
	private Store m_store;
	private int m_id;
	/**
	 * Positions up to this id's pos are trusted; any id with a larger or unset (-1) pos is
	 * recomputed by recalcPos.
	 */
	private AdvStoreId m_posSafeStart;
	private TokenBuffer m_buffer;
	/**
	 * Ends of the top-level sibling chain; both stay null until the first append that yields a
	 * node.
	 */
	private AdvStoreId m_first;
	private AdvStoreId m_last;
	/**
	 * Name of the cache set shared by createKeysForIdentifier and restoreIdentifierFromKeys, so a
	 * key only resolves through this same set.
	 */
	private static final String ADVSTOREIDS_SET = "AdvStoreIds";
	
	AdvSource(Store s, int id) {
		m_store = s;
		m_id = id;
		m_posSafeStart = null;
		m_buffer = new TokenBuffer();
	}
    public URIToken getURI()
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();
    }
    public Store getStore()
    {  
		return m_store;
    }
    public TokenIterator getTokenIterator()
		throws XQueryException {
		return new AdvSourceFullIterator(true);
	}
	public TokenIterator getTokenIteratorNoIds()
		throws XQueryException {
		return new AdvSourceFullIterator(false);
	}
    public TokenIterator getTokenIterator(Identifier id)
		throws XQueryException {
		return new AdvSourceNodeIterator((AdvStoreId)id, true);
	}
	public TokenIterator getTokenIteratorNoIds(Identifier id)
		throws XQueryException {
		return new AdvSourceNodeIterator((AdvStoreId)id, false);
	}
    public Identifier getFirstNode()
		throws XQueryException {
		return m_first;
	}
    public Identifier getRightSibling(Identifier id) {
		return ((AdvStoreId) id).getRight();
	}
    public Identifier getLeftSibling(Identifier id) {
		return ((AdvStoreId) id).getLeft();
	}
    public Identifier getParent(Identifier id) {
		return ((AdvStoreId) id).getParent();
	}
    public Identifier getFirstChild(Identifier id) {
		return ((AdvStoreId)id).getFirstChild();
	}
    public Identifier insertIntoFirst(Identifier r, TokenIterator n)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    public Identifier insertIntoLast(Identifier r, TokenIterator n)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    public Identifier insertBefore(Identifier r, TokenIterator n)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    public Identifier insertAfter(Identifier r, TokenIterator n)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    public void append(TokenIterator n) 
		throws XQueryException {
		n.open();
		// appendOpen reads from an iterator that is already open, so append brackets it with open
		// and close.
		appendOpen(n);
		n.close();
    }

	public void appendOpen(TokenIterator n)
		throws XQueryException {

		TokenList r = matTokenIter(n);
		// An empty source takes the new list whole; otherwise the new head is linked after the
		// current tail, and an append that yielded no node changes nothing.
		if (m_first == null) {
			m_first = r.head;
			m_last = r.tail;
		} else if (r.head != null) {
			r.head.setLeft(m_last);
			m_last.setRight(r.head);
			m_last = r.tail;
		}
	}

    public void deleteNode(Identifier id)
		throws XQueryException {
		AdvStoreId sid = (AdvStoreId)id;
		if (sid.getLeft() == null) {
			if (sid == m_first) {
				m_first = sid.getRight();
			} else {
				((AdvStoreId)sid.getParent()).setFirstChild(sid.getRight());
			}
		} else {
			sid.getLeft().setRight(sid.getRight());
		}		

		if (sid.getRight() != null) {
			sid.getRight().setLeft(sid.getLeft());
		} else { // We're last
			if (m_last == sid) {
				m_last = sid.getLeft();
			}
		}
	}
	
    public void replaceNode(Identifier r, TokenIterator n)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    public void replaceContent(Identifier id, TokenIterator n)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    public void renameElement(Identifier id, QNameToken newName, QNameToken newType)
		throws XQueryException {
		throw XQuerySystemException.NOT_IMPL.create();		
	}
    /**
     * Each id maps to a single int key, which restoreIdentifierFromKeys reads back from keys[0].
     */
    public int[] createKeysForIdentifier(Identifier id, IdentifierReferenceCache c) {
		return new int[] {c.createKeyForObject(ADVSTOREIDS_SET, id)};
	}
    public Identifier restoreIdentifierFromKeys(int keys[], IdentifierReferenceCache c) {
		return (AdvStoreId)(c.getObjectForKey(ADVSTOREIDS_SET, keys[0]));
	}

	int getId() { return m_id; }
	class TokenList {
		public AdvStoreId head;
		public AdvStoreId tail;
	};

	/**
	 * Stores every token of n in the buffer, builds the id tree with a stack of open nested nodes,
	 * and links each new top-level node to the one before it.
	 */
	TokenList matTokenIter(TokenIterator n) // Returns: first and last top-level StoreIds of inserted tokens.
		throws XQueryException {
		
		TokenList r = new TokenList();
		AdvStoreId leftSib = null;

		IdStack ids = new IdStack();
		
		while (n.hasNext()) {
			Token t = n.next();
			if (Token.Kind.isNode(t)) {

				// The address is the buffer index where this token is added at the end of the
				// loop.
				AdvStoreId tid = new AdvStoreId(this, m_buffer.size());

				if (r.head == null) { r.head = tid; }
				// Only ids created while no node is open are top-level, so the last of them
				// becomes the tail.
				if (ids.isEmpty()) { r.tail = tid; }

				if (ids.isEmpty()) {
					tid.setParent(null);
				} else {
					AdvStoreId parent = (AdvStoreId)ids.getLast();
					tid.setParent(parent);
					// The parent's size grows by one per direct child here, and by the child's own
					// size when that child closes, so it ends up counting all descendant nodes.
					parent.setSize(parent.getSize() + 1);

					// The first child of a parent starts a new sibling chain, so the previous left
					// sibling must not be linked to it.
					if (parent.getFirstChild() == null) {
						parent.setFirstChild(tid);
						leftSib = null;
					}
				}
				tid.setFirstChild(null);
				tid.setRight(null);
				tid.setLeft(leftSib);
				if (leftSib != null) {
					leftSib.setRight(tid);
				}
				leftSib = tid;
							
				// -1 marks that no non-node token has yet been seen directly inside this node.
				tid.setTyped(-1);
				
				if (Token.Kind.isNested(t)) {
					ids.put(tid);		
				}

				// Tokens of these kinds are cast to begin-element, begin-attribute and
				// begin-document tokens and wrapped with the id; any other node token is rebuilt
				// by the factory carrying the id.
				if (t.getKind() == 20483) {
					t = new AdvStoreElementToken(tid, (BeginElementToken)t);
				} else if (t.getKind() == 20481) {
					t = new AdvStoreAttributeToken(tid, (BeginAttributeToken)t);
				} else if (t.getKind() == 20482) {
					t = new AdvStoreDocumentToken(tid, (BeginDocumentToken)t);
				} else {
					t = BasicTokenFactory.INSTANCE.createNode(t, tid);
				}
			} else {
				AdvStoreId last = (AdvStoreId)ids.getLast();
				// The innermost open node records the buffer address of the first non-node token
				// found while it is on top.
				if (!ids.isEmpty() && last.getTyped() == -1) {		
					last.setTyped(m_buffer.size());
				}
				if (Token.Kind.isEnd(t)) {
					// The closed node becomes the left sibling for the next node at the same
					// level, and its descendant count is added to its parent's.
					leftSib = (AdvStoreId)ids.pop();
					if (!ids.isEmpty()) {
						AdvStoreId parent = (AdvStoreId)ids.getLast();
						parent.setSize(parent.getSize() + last.getSize());
					}
				}
			}
			m_buffer.add(t);
		}
		return r;
	}

	/**
	 * Valid only if the position was computed and lies at or before the safe start.
	 */
	boolean checkId(AdvStoreId id) {
		if (id.getPos() == -1)
			return false;
		if (id.getPos() > m_posSafeStart.getPos())
			return false;
		return true;
	}

	/**
	 * Gives id a preorder position among nodes, where each node takes one slot plus one per
	 * descendant.
	 */
	void recalcPos(AdvStoreId id) {
	    if (checkId(id))
		return;
	    AdvStoreId lsib = id.getLeft();
	    if (lsib != null && checkId(lsib)) {
		// With left sibling pos 4 and size 2, the sibling and its two descendants take 4, 5 and 6,
		// so id gets 7.
		id.setPos(lsib.getPos() + 1 + lsib.getSize());
		m_posSafeStart = id;
		return;
	    } else {
		// Collects id and each ancestor whose position is not valid, stopping at the first valid
		// ancestor or the top.
		IdStack ids = new IdStack();
		ids.put(id);
				
		AdvStoreId anc = (AdvStoreId)id.getParent();
		while (anc != null && !checkId(anc)) {
		    ids.put(anc);
		    anc = (AdvStoreId)anc.getParent();
		}
		AdvStoreId i = m_first;
		int count = 0;
		// With no valid ancestor, numbering starts at 0 along the top-level chain; with top-level
		// A of size 3 followed by B, A gets 0 and B gets 4.
		if (anc == null) {
		    anc = (AdvStoreId)ids.pop();
		    while (i != anc) {
			i.setPos(count);
			count += 1 + i.getSize();
			i = i.getRight();
		    }
		    anc.setPos(count);
		} else {
		    count = anc.getPos();
		}
		// Descends one collected level at a time: numbering restarts at the parent's pos + 1 and
		// runs over children until the next collected node.
		while (!ids.isEmpty()) {
			i = anc.getFirstChild();
			anc = (AdvStoreId)ids.pop();
			count = count + 1;
			while (i != anc) {
				i.setPos(count);
				count += 1 + i.getSize();
				i = i.getRight();
			}
			anc.setPos(count);
		}
		m_posSafeStart = id; 
	    }
	}

	/**
	 * Ids are resolved by buffer address, not by their computed position.
	 */
	Token getToken(AdvStoreId i) {
		return m_buffer.get(i.getAddr());
	}

	Token getToken(int i) {
		return m_buffer.get(i);
	}

	/**
	 * Yields just the one token stored for m_start, once per open; it starts done, so next before
	 * open returns null.
	 */
	public class AdvSourceNodeIterator extends GenericIterator {

		AdvStoreId m_start;
		boolean m_done;
		boolean m_withIds;

		public AdvSourceNodeIterator(AdvStoreId sid,
									 boolean withIds) {
			super(null);
			m_start = sid;
			m_done = true;
			m_withIds = withIds;
		}

		public void rebind(AdvStoreId sid) {
			m_start = sid;
		}

		public TokenIterator clone(CloningContext incontext) {
			return new AdvSourceNodeIterator(m_start, m_withIds);
		}
		
		public final void open() throws XQueryException {
			super.open();
			m_done = false;
		}

		public final void close() throws XQueryException {
			super.close();
			m_done = true;
		}
		
		public Token fetchNext() throws XQueryException {
			if (m_done)
				return null;
			m_done = true;
			if (m_withIds) {
			    recalcPos(m_start);
			}
			return getToken(m_start);
		}
	}

	/**
	 * Walks the top-level chain, reusing one node iterator that is rebound to each id in turn.
	 */
	public class AdvSourceFullIterator extends GenericIterator {

		AdvStoreId m_next = null;
		AdvSourceNodeIterator m_curr;
		boolean m_withIds;

		public AdvSourceFullIterator(boolean withIds) {
			super(null);
			m_withIds = withIds;
			m_curr = new AdvSourceNodeIterator(null, withIds);
		}

		public TokenIterator clone(CloningContext inContext) {
			return new AdvSourceFullIterator(m_withIds);
		}

		public final void open() throws XQueryException {
			super.open();
			m_next = m_first;
			if (m_next != null) {
				m_curr.rebind(m_next);
				m_curr.open();
			}
		}
		
		public final void close() throws XQueryException {
			if (m_next != null) {
				m_curr.close();
				m_next = null;
			}
			super.close();
		}


		public Token fetchNext() throws XQueryException {
			if (m_next == null) {
				return null;
			} else {
				while (true) {
					Token t = m_curr.next();
					if (t != null) {
						return t;
					} else {
						m_curr.close();
						// When the current node's iterator is exhausted, it moves to the right
						// sibling and stops at the end of the chain.
						m_next = m_next.getRight();
						if (m_next == null) {
							return null;
						}
						m_curr.rebind(m_next);
						m_curr.open();
					}
				}
			}
		}
	}
    
}
