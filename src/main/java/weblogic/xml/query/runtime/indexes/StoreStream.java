package weblogic.xml.query.runtime.indexes;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.storeimpl.adv.AdvStore;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Delivers the sequence contained in the first subiterator to
 * the store. If the first node in the sequence has no identifier,
 * the sequence is appended to a data source and the results are
 * read back from that data source; otherwise the sequence is
 * returned as it is.
 * <p>
 * This iterator also supports passing in a URI as the input to
 * the second iterator. The URI is used to look up the
 * DataSource and, if present, that DataSource is reused instead
 * of appending the sequence to it.
 */
public class StoreStream
  extends FirstOrderIterator 
{
  /**
   * No more results.
   */
  private static final int ST_DONE = 0;

  /**
   * Inspecting the first result from the producer to figure out
   * where to get results from.
   */
  private static final int ST_FIRST = 1;

  /**
   * Returning buffered leading non-node results before continuing
   * with the producer.
   */
  private static final int ST_BUFFERED = 2;

  /**
   * Returning results read back from the data source.
   */
  private static final int ST_STORED = 3;

  /**
   * The first node already has an identity, so the producer's results
   * are returned directly.
   */
  private static final int ST_ORIGINAL = 4;

  protected DataSource m_dataSource;
  protected boolean m_useExistingDataSource;
  protected int m_state;
  protected TokenIterator m_iter;
  
  public StoreStream(Context inContext, TokenIterator [] inSubIters)
  {
    // The 0th sub-iterator is the source stream and the 1st
    // is the data source name.
    super(inContext, inSubIters);
  }

  /**
   * With a second sub-iterator, its first token must be a StringToken naming the data source. A
   * data source found under that name is reused and marked so nothing is appended to it. Without a
   * name, a fresh unnamed one is created.
   */
  protected void initDataSource()
    throws XQueryException
  {
    m_useExistingDataSource = false;
    Store store = getStore();
    if (m_subIters.length > 1) {
      // See if the reference to the store is a previously
      // referenced identifier.
      String uri = ((StringToken) m_subIters[1].next()).getStringValue();
      if ((m_dataSource = store.getDataSource(uri)) == null) {
        m_dataSource = store.createDataSource(uri);
      } else {
        m_useExistingDataSource = true;
      }
    } else {
      m_dataSource = store.createDataSource();
    }
  }

  /**
   * This utility is used to make sure there is a reasonable
   * default store assuming no store was explicitly specified from
   * within the query.
   */
  private Store getStore() {
    // Checking and attaching under the context's lock keeps iterators sharing a context from each
    // attaching their own store.
    synchronized (m_context) {
      Store store = m_context.getStore();
      if (store == null) {
        m_context.attachStore(new AdvStore(m_context.getDataSourceIdManager()));
      }
      return m_context.getStore();
    }
  }

  protected void clearDataSource()
    throws XQueryException
  {
    m_dataSource = null;
  }

  protected void init()
    throws XQueryException
  {
    initDataSource();
    m_state = ST_FIRST;
  }

  protected void deinit()
    throws XQueryException
  {
    clearDataSource();
    // ST_DONE needs no close, since every path into it has already closed m_iter or never opened
    // one.
    if (m_state == ST_STORED || m_state == ST_BUFFERED) {
      // ST_ORIGINAL reads the producer directly
      m_iter.close();
    }
  }

  protected final void doSkip()
    throws XQueryException
  {
    // Before a result source is chosen there is no m_iter, so skipping uses the default.
    switch (m_state) {
    case ST_DONE:
    case ST_FIRST:
    default:
      defaultSkipToNextNode();
      return;
      
    case ST_BUFFERED:
    case ST_STORED:
    case ST_ORIGINAL:
      m_iter.skipToNextNode();
      return;
    }
  }
  
  public Token fetchNext()
    throws XQueryException
  {
    switch (m_state) {
    case ST_DONE:
      return null;
      
    case ST_FIRST:
      // An empty producer ends here without reading from the data source.
      if (!m_subIters[0].hasNext()) {
        m_state = ST_DONE;
        return null;
      }
      m_state = setResultIter();
      // setResultIter chooses the result source and opens it if needed; the first result is read
      // from it.
      return m_iter.next();

    case ST_BUFFERED:
      Token tok = m_iter.next();
      if (tok != null)
        return tok;

      // reached the end of a buffered result set, so now the next
      // result comes from the original.  For the special case that
      // we reached the end from an empty set, make sure that the state
      // reflects the fact that we're not streaming from the sequence.
      m_iter.close();
      m_iter = m_subIters[0];
      // The buffer ends only at the end of input or at a node that already has an identifier, so
      // the producer can be read directly.
      m_state = (m_iter.hasNext() ? ST_ORIGINAL : ST_DONE);
      return m_iter.next();

    case ST_STORED:
    case ST_ORIGINAL:
      tok = m_iter.next();
      if (tok != null)
        return tok;

      if (m_state == ST_STORED)
        m_iter.close();
      m_state = ST_DONE;
      return null;

    default:
      throw new IllegalStateException();
    }
  }

  private int setResultIter()
    throws XQueryException
  {
    TokenIterator producer = m_subIters[0];

    // buffer leading non-node tokens
    Token tok = producer.peekNext();
    // peekNext is non-null here, since hasNext was just true.
    if (!Token.Kind.isNode(tok.getKind())) {
      TokenBuffer buf = new TokenBuffer();
      ItemIterator ii = new ItemIterator();
      while (tok != null && !Token.Kind.isNode(tok)) {
        // A nested token brings its whole item into buf, so the first node found later is a
        // top-level token.
        if (Token.Kind.isNested(tok)) {
          ii.bind(producer);
          ii.open();
          buf.addAll(ii);
          ii.close();
        } else {
          buf.add(producer.next());
        }
        tok = producer.peekNext();
      }
      
      // If input ends after the non-node prefix, or the first node already has an identifier, the
      // buffer is replayed and the producer follows unchanged.
      if (tok == null || ((NodeToken) tok).getID() != null) {
        m_iter = buf.iterator();
        m_iter.open();
        return ST_BUFFERED;
      } else {
        // With an existing data source, the producer's remaining tokens are left unread and
        // results are what the data source already holds.
        if (!m_useExistingDataSource) {
          // tok is a node without an identifier: append the buffered
          // non-node results, and then the rest of the producer.
          m_dataSource.append(buf.iterator());
          m_dataSource.appendOpen(producer);
        }
        m_iter = m_dataSource.getTokenIterator();
        m_iter.open();
        return ST_STORED;
      }
    }

    // Only the first node's identifier is checked; later nodes pass through as they are.
    if (((NodeToken) tok).getID() != null) {
      m_iter = producer;
      return ST_ORIGINAL;
    }
    
    if (!m_useExistingDataSource) {
      m_dataSource.appendOpen(producer);
    }
    m_iter = m_dataSource.getTokenIterator();
    m_iter.open();
    return ST_STORED;
  }
}
