/*
 * Maps node identifiers to the place in a materialized stream where that node's item starts.
 * notify records the position under the node's ID, and a later node with the same ID replaces the
 * earlier entry. probe looks up an ID and returns an item iterator over that item, reusing the
 * caller's iterator when one is given.
 */
package weblogic.xml.query.runtime.indexes;

import java.util.Map;

import weblogic.xml.query.iterators.IndexableTokenStream;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IdIndex
  implements TokenStreamIndex
{
  private Map m_hmap = HashFactory.createMap();

  /**
   * Only an empty index can be cloned, and the copy is a new empty index.
   */
  public Object clone() throws CloneNotSupportedException {
    if (!m_hmap.isEmpty())
      throw new CloneNotSupportedException();

    return new IdIndex();
  }

  public void purge() {
    m_hmap = HashFactory.createMap();
  }

  public void notify(Token tok, int pos, IndexableTokenStream mat) {
    if (!Token.Kind.isNode(tok)) return; // can't index other tuples

    Identifier id = ((NodeToken)tok).getID();
    IndexEntry e = new IndexEntry();
    e.m_position = pos;
    e.m_mat = mat;
    m_hmap.put(id, e);
  }

  /**
   * Returns null when the ID is not in the map.
   */
  public ItemIterator probe(Identifier id, ItemIterator ri) {
    IndexEntry e = (IndexEntry)m_hmap.get(id);
    if (e == null) 
      return null;

    if (ri == null)
      return e.m_mat.createItemIterator(e.m_position);

    e.m_mat.resetItemIterator(ri, e.m_position);
    return ri;
  }

  public TokenIterator probe(Token tok, TokenIterator iter) {
    if (!Token.Kind.isNode(tok)) return null; // can't index other tuples

    // The iterator passed in must be null or an ItemIterator, since it is cast here.
    return probe(((NodeToken)tok).getID(), (ItemIterator)iter);
  }

  public String toString() {
    return "IdIndex"+hashCode();
  }
  
  private class IndexEntry {
    public int m_position;
    public IndexableTokenStream m_mat;
  }
}
