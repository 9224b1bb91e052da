/*
 * Removes duplicate nodes by identity while keeping the order in which nodes are first seen. Each
 * input node is opened as an ItemIterator and its NodeToken ID is looked up in m_hmap. Only unseen
 * nodes have their tokens passed on, one token per fetchNext call. A null m_node means no node has
 * started yet.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Iterator class for distinct nodes, compared by node identity
 */
public class DistinctNodes extends FirstOrderIterator {    
  /**
   * Used as a set of IDs; every stored value is null.
   */
  private Map m_hmap;
  private ItemIterator m_node;

  public DistinctNodes(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
  }

  protected final void init() {
    m_hmap = HashFactory.createMap();
    m_node = null;
  }
    
  protected final Token fetchNext() throws XQueryException {
    Token t;
    if (m_node == null) {
      if (!m_subIters[0].hasNext())
        return null;
      m_node = new ItemIterator(m_subIters[0]);
      m_node.open();
      t = m_node.next();
      // The first node cannot be a duplicate, so it is recorded without a lookup.
      m_hmap.put(((NodeToken)t).getID(), null);
      return t;
    } else {
      t = m_node.next();
      if (t != null)
        return t;
      else
        while (true) {
          m_node.close();
          if (!m_subIters[0].hasNext())
            return null;
          else {
            m_node = new ItemIterator(m_subIters[0]);
            m_node.open();
            t = m_node.next();
            // A repeated node is exhausted, and the loop moves on to the next one.
            if (!m_hmap.containsKey(((NodeToken)t).getID())) {
              m_hmap.put(((NodeToken)t).getID(), null);
              return t;
            } else
              m_node.exhaust();
          }
        }
    }
  }

  public final void close() throws XQueryException {
    super.close();
    m_hmap = null;
    m_node = null;
  }
}
