/*
 * Probes a ValueIndex with the first token of the probe sequence and returns the tokens of every
 * build item whose key equals it. The index is built lazily on the first fetch that finds a probe
 * key. It materializes the build sequence, positions the build variables on each item and records
 * the first token of the build expression as that item's key. Once built, the index is kept for
 * later opens, which only re-probe it and reuse the previous result iterator.
 */
package weblogic.xml.query.runtime.indexes;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Builds an index and probes it.
 */
public class LazyProbeIndex
  extends GenericIterator
{
  private ValueIndex m_index;
  private TokenIterator m_buildseq;
  private TokenIterator m_buildindexpr;
  private RTVariable[] m_buildvars;
  private TokenIterator m_probeseq;
  private TokenIterator m_entry;
  private boolean m_first;

  public LazyProbeIndex(Context inContext, TokenIterator inBuildSeq,
                        TokenIterator inBuildExpr, RTVariable[] inBuildVars,
                        TokenIterator inProbeSeq) 
  {
    super(inContext);
    m_buildseq = inBuildSeq;
    m_buildindexpr = inBuildExpr;
    m_buildvars = inBuildVars;
    m_probeseq = inProbeSeq;
  }

  public TokenStreamIndex getIndex() {
    return m_index;
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    LazyProbeIndex clone = 
      new LazyProbeIndex(inContext.getContext(), 
                         inContext.getCloneFor(m_buildseq),
                         inContext.getCloneFor(m_buildindexpr),         
                         inContext.getCloneFor(m_buildvars), 
                         inContext.getCloneFor(m_probeseq));

    
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    
    return clone;
  }

  public final void open() throws XQueryException {
    super.open();
    m_first = true;
    m_probeseq.open();
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    if (m_first) {
      Token t = m_probeseq.next();

      // An empty probe sequence gives an empty result and m_first stays true, so close skips
      // m_entry and the index is not built.
      if (t == null) return null;

      m_first = false;

      // m_index is null only before the first successful probe and is never reset, so the build
      // sequence is evaluated at most once per instance.
      if (m_index == null) {
        m_index = new ValueIndex();
        createValueIndex();
        m_entry = m_index.probe(t, null);
      } else {
        m_entry = m_index.probe(t, m_entry);
      }
      m_entry.open();
    }

    return m_entry.next();
  }

  private final void createValueIndex()
    throws XQueryException
  {
    m_buildseq.open();
    
    TokenBuffer buf = new TokenBuffer();
    MaterializedTokenStream m =
      MaterializedTokenStream.create().init(buf);
    ItemIterator ri = new ItemIterator(m_buildseq);
    ItemIterator[] clonevars = null;
    while (m_buildseq.hasNext()) {
      ri.open();

      // pos is taken before addAll, so it is the buffer index of the item's first token; after
      // items of 3 and 4 tokens, the third item starts at 7.
      int pos = buf.size();
      buf.addAll(ri);

      // Build variables are bound on the first item only; later items reposition the same
      // iterators, so the bindings never change objects.
      if (clonevars == null) {
        clonevars = new ItemIterator[m_buildvars.length];
        for (int i = 0; i < m_buildvars.length; i++) {
          clonevars[i] = m.createItemIterator(pos);
          m_buildvars[i].bind(clonevars[i]);
        }
      } else {
        for (int i = 0; i < m_buildvars.length; i++)
          m.resetItemIterator(clonevars[i], pos);
      }

      m_buildindexpr.open();
      Token t = m_buildindexpr.next();
      // Only the key's first token is used, and it is materialized so that it stays valid after
      // the expression is closed. An item whose key is empty is not indexed.
      if (t != null)
        m_index.notify(t.materialize(), pos, m);
      m_buildindexpr.close();

      ri.close();
      // Rebinding lets ri read the next item of the build sequence on the following open.
      ri.bind(m_buildseq);
    }
    m_buildseq.close();
  }

  public final void close() throws XQueryException {
    // m_entry exists only after a probe, which m_first being false signals.
    if (!m_first) m_entry.close();

    m_probeseq.close();

    super.close();
  }

  public void draw(Grapher g) {
    super.draw(g);
    
    g.attribute(getName(), "index", m_index != null ?
                                    m_index.toString() : "to be created");
    for (int i = 0; i < m_buildvars.length; i++)
       g.edge(getName(), m_buildvars[i].getName(), 
              "buildvariables", "tomato");
    g.edge(getName(), m_buildseq.getName(), "buildsequence", "");
    g.edge(getName(), m_buildindexpr.getName(),
                      "buildexpression", "");
    g.edge(getName(), m_probeseq.getName(), "probesequence", "");

    ((Drawable)m_buildseq).draw(g);
    ((Drawable)m_buildindexpr).draw(g);
    ((Drawable)m_probeseq).draw(g);
  }
}
