package weblogic.xml.query.xdbc.util;

import java.util.Set;

import weblogic.xml.query.exceptions.IteratorNotOpenException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Materialized result set of a query, on which any number of
 * iterators can be created.  The source iterator is closed once the
 * result set is closed and no iterators remain registered.
 */
public final class MaterializedQueryResults {
  private TokenIterator m_source;
  private MaterializedTokenStream m_tokenStream;
  private boolean m_closed;
  private boolean m_eager;
  private Set m_clients;

  /**
   * Create the result set.
   *
   * @param inSource the source iterator which we are to
   *     drain; it is opened here
   */
  public MaterializedQueryResults(TokenIterator inSource)
    throws XQueryException
  {
    this(inSource, false);
  }

  /**
   * Create the result set.
   *
   * @param inSource the source iterator which we are to
   *     drain; it is opened here
   * @param inEager a flag indicating whether the iterator is to eagerly
   * draw from its source
   */
  public MaterializedQueryResults(TokenIterator inSource, boolean inEager)
    throws XQueryException
  {
    m_source = inSource;
    m_source.open();
    // An eager stream drains the source here. A lazy one draws from it later, so the source must
    // stay open.
    m_tokenStream = MaterializedTokenStream.create().init(m_source, inEager);
    m_eager = inEager;

    // if we drained the source eagerly, close it
    if (inEager) {
      // Everything has already been read, so the source is not needed even while iterators remain.
      m_source.close();
    }

    m_closed = false;
    m_clients = HashFactory.createSet();
  }

  /**
   * Create an iterator on this result set.
   */
  public TokenIterator createIterator()
    throws IteratorNotOpenException
  {
    return new QueryResultIterator(m_tokenStream.createIterator());
  }

  /**
   * Closes this result set, and the source iterator if no clients are
   * registered.
   */
  public void close()
    throws XQueryException
  {
    m_closed = true;
    cleanup();
  }

  /**
   * Returns true if close has not been called on this result set.
   */
  public boolean isOpen() {
    return !m_closed;
  }

  /**
   * Shuts down this result set and the underlying iterator if there
   * are no clients and it is closed.
   */
  private void cleanup()
    throws XQueryException
  {
    // The isOpen() check keeps an eagerly drained source from being closed twice. A lazy source
    // stays open until the result set is closed and the last iterator has deregistered.
    if( m_source != null && m_source.isOpen() &&
        m_closed && m_clients.size() == 0) {
      m_source.close();
    }
  }

  /**
   * To be called by iterators that are constructed on this
   * result set.
   */
  void register(QueryResultIterator iterator)
    throws IteratorNotOpenException {
    // if this is not eager, iterators can only be constructed if the
    // result set is open
    if ( !m_eager && !m_clients.contains(iterator) && m_closed ) {
      // A lazy stream may still need the source, which could already be closed. An iterator that
      // is already registered may still reopen.
      throw new IteratorNotOpenException();
    }

    // The set keeps one entry per iterator, so registering again from open() adds nothing.
    m_clients.add(iterator);
  }

  /**
   * To be called by sub-iterators when they are closed.
   */
  void deRegister(QueryResultIterator iterator)
    throws XQueryException {
    // Closing an iterator twice, or one that never registered, fails here.
    if(!m_clients.remove(iterator)) {
      throw new IllegalStateException("register/deRegister mismatch");
    }

    // This may be the last client of a closed result set, which lets the source be closed.
    cleanup();
  }

  private final class QueryResultIterator implements TokenIterator {
    private TokenIterator m_iter;

    //-------------------------------------------------------
    //------------------CONSTRUCTION-------------------------
    //-------------------------------------------------------

    QueryResultIterator(TokenIterator inRealIterator)
      throws IteratorNotOpenException
    {
      m_iter = inRealIterator;
      // Registering here makes createIterator() throw IteratorNotOpenException on a closed lazy
      // result set.
      register(this);
    }


    //-------------------------------------------------------
    //-------------------ITERATION-BASIC---------------------
    //-------------------------------------------------------

    /**
     * Open this iterator, registering it with the result set and
     * opening the wrapped iterator.
     */
    public void open() throws XQueryException {
      // This re-registers an iterator that was closed and is opened again; otherwise the set
      // already holds it.
      register(this);
      m_iter.open();
    }

    /**
     * Determine if this iterator is open
     */
    public boolean isOpen() {
      return m_iter.isOpen();
    }

    /**
     * Determine if we can navigate to the next element in this
     * iterator.
     */
    public boolean hasNext() throws XQueryException {
      return m_iter.hasNext();
    }

    /**
     * Return the next Token in this iterator, but do not navigate.
     */
    public Token peekNext() throws XQueryException {
      return m_iter.peekNext();
    }

    /**
     * Return the current Token in this iterator, and navigate to the
     * next one.
     */
    public Token next() throws XQueryException {
      return m_iter.next();
    }

    /**
     * Skip this iterator to the next child.
     */
    public void skipToNextNode() throws XQueryException {
      m_iter.skipToNextNode();
    }

    /**
     * Clean up this iterator
     */
    public void close() throws XQueryException {
      m_iter.close();
      // The wrapped iterator closes first, so the source can only be closed after its last reader.
      deRegister(this);
    }

    /**
     * Sets the diagnostic name of the iterator; this has NO semantics.
     */
    public void setName(String name) {
      m_iter.setName(name);
    }


    /**
     * Returns the diagnostic name of this iterator; this has NO semantics.
     */
    public String getName() {
      return m_iter.getName();
    }
  }
}
