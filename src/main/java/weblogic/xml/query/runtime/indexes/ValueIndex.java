/*
 * Maps key tokens to lists of positions in materialized streams, with one entry for each indexed
 * item. notify appends to the key's list, so equal keys keep every item in insertion order. probe
 * returns an iterator that reads those items one after another, or a shared empty iterator when
 * the key is absent. A result iterator passed back to probe is retargeted at the new list instead
 * of being replaced.
 */
package weblogic.xml.query.runtime.indexes;

import java.util.ArrayList;
import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.IndexableTokenStream;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.sequences.UnionAll;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Maps arbitrary values to iterators.
 */
public class ValueIndex
  implements TokenStreamIndex
{
  private Map m_hmap = HashFactory.createMap();
  /**
   * Shared by every instance and returned for any missing key; when it is passed back, probe makes
   * a new scan instead of resetting it.
   */
  static TokenIterator m_empty = new UnionAll(null, new TokenIterator[0]);

  public Object clone() throws CloneNotSupportedException {
    if (!m_hmap.isEmpty())
      throw new CloneNotSupportedException();

    return new ValueIndex();
  }

  public void purge() {
    m_hmap = HashFactory.createMap();
  }

  public void notify(Token tok, int pos, IndexableTokenStream mat) {
    IndexEntry e = new IndexEntry(pos, mat);

    ArrayList ie = (ArrayList)m_hmap.get(tok);
    if (ie != null) {
      ie.add(e);
    } else {
      ie = new ArrayList();
      ie.add(e);
      m_hmap.put(tok, ie);
    }
  }

  public TokenIterator probe(Token tok, TokenIterator iter) {
    ArrayList e = (ArrayList)m_hmap.get(tok);
    if (e == null) return m_empty;

    // Any other iterator passed in must be an IndexEntryScan from an earlier probe, since it is
    // cast.
    if (iter == null || iter == m_empty)
      return new IndexEntryScan(e);
    
    ((IndexEntryScan)iter).reset(e);
    return iter;      
  }

  public String toString() {
    return "ValueIndex"+hashCode();
  }
  
  private class IndexEntry {
    public int m_position;
    public IndexableTokenStream m_mat;

    IndexEntry(int pos, IndexableTokenStream mat) {
      m_position = pos;
      m_mat = mat;
    }
  }

  private class IndexEntryScan
    extends GenericIterator
  {
    private ArrayList m_a;
    private int m_pos;
    private ItemIterator m_r;

    IndexEntryScan(ArrayList a) {
      super(null);
      m_a = a;
      m_r = null;
    }

    /**
     * Only the list changes; the scan moves to the list's first entry when it is next opened.
     */
    void reset(ArrayList a) {
      m_a = a;
    }

    public void open()
      throws XQueryException
    {
      super.open();
      // Lists are created in notify already holding one entry, so index 0 exists.
      IndexEntry e = (IndexEntry)m_a.get(0);
      m_pos = 0;
      // The item iterator is created once and then repositioned for later entries, including
      // entries from later probes.
      if (m_r == null)
        m_r = e.m_mat.createItemIterator(e.m_position);
      else
        e.m_mat.resetItemIterator(m_r, e.m_position);

      m_r.open();
    }

    public Token fetchNext()
      throws XQueryException
    {
      Token t = m_r.next();
      if (t != null) return t;

      m_r.close();
      m_pos++;
      // With entries at positions 4 and 9, the tokens of the item at 4 are returned first, then
      // the iterator is moved to 9, reopened and read.
      if (m_pos < m_a.size()) {
        IndexEntry e = (IndexEntry)m_a.get(m_pos);
        e.m_mat.resetItemIterator(m_r, e.m_position);

        m_r.open();
        return m_r.next();
      }

      return null;
    }

    public TokenIterator clone(CloningContext inContext)
      throws CloneNotSupportedException
    {
      throw new CloneNotSupportedException(getClass().getName());
    }
  }
}
