package weblogic.xml.query.runtime.failover;

import edu.emory.mathcs.backport.java.util.concurrent.Semaphore;
import edu.emory.mathcs.backport.java.util.concurrent.TimeUnit;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.concurrent.Callable;
import weblogic.xml.query.runtime.concurrent.Task;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The abstract superclass for timeout operator implementations.
 *
 * The first subiterator is the producer sequence, the second is the
 * xsd:integer timeout in milliseconds. A filler task buffers the whole
 * producer sequence. If it completes within the timeout, the buffered
 * result is returned; otherwise the timeout alternative is evaluated.
 * A handled producer error selects the error alternative, an unhandled
 * one is forwarded to the caller of fetchNext().
 *
 * Subclasses supply the timeout and error alternatives and the
 * optional label iterator, whose value is used in audit records.
 * 
 */
public abstract class Timeout 
  extends FirstOrderIterator 
  implements Mortal, TerminationAware {

  // Private state values for the state machine.
  private static final int ST_DONE = 0;
  private static final int ST_FIRST = 1;
  private static final int ST_NEXT = 2;

  // Producer status values.
  private static final int NO_FILLER_YET = -1;
  private static final int PRODUCER_TIMED_OUT = -2;
  private static final int PRODUCER_FAILED = -3;
  private static final int SUCCESS = -4;

  //private data members:
  private int m_state = ST_DONE; 
  private FillBuffer m_filler;
  private Task m_fillTask;
  private TokenIterator m_resultIter;
  /**
   * Survives close unless it is SUCCESS. After a timeout or failure, later opens skip the producer
   * and use the alternative directly.
   */
  private int m_status = NO_FILLER_YET;
  private QueryTerminator m_qt;
  private String m_label;
  
  public Timeout(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_filler = null;
  }

  public void setQueryTerminator(QueryTerminator inQt) {
    m_qt = inQt;
  }

  /**
   * Has no effect once fetching is over, because m_fillTask is cleared at the end of the first
   * fetch.
   */
  public void die() {
    if (m_fillTask != null) {
      m_fillTask.die();
    }
  }

  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(),
                "terminator",
                m_qt != null ? m_qt.toString() : "null");
  }

  public void open() throws XQueryException {
    genericOpen();
    if (m_status != PRODUCER_TIMED_OUT &&
        m_status != PRODUCER_FAILED) {
      m_subIters[0].open();
    }
    for (int i = 1; i < m_subIters.length; i++) {
      if (m_subIters[i] != null) {
        m_subIters[i].open();
      }
    }
    m_state = ST_FIRST;
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException 
  {
    // The clone gets the cloning context's copy of the terminator, not this one.
    Timeout clone = (Timeout)super.clone(inContext);
    clone.setQueryTerminator(inContext.getCloneFor(m_qt));
    return clone;
  }

  /**
   * Return the next token from the token stream.
   */
  protected final Token fetchNext() throws XQueryException {
    switch (m_state) {
      case ST_DONE:
        return null;
      case ST_FIRST:
        // Read on every first fetch, even when an alternative is used, so the timeout subiterator
        // is consumed once per open.
        int timeout = getTimeout();
        if (m_status == PRODUCER_TIMED_OUT) {
          m_fillTask = null;
          m_resultIter = getTimeoutIterator();
        } else if (m_status == PRODUCER_FAILED) {
          m_fillTask = null;
          m_resultIter = getErrorIterator();
        } else {
          // There must be a first filler task.
          // Create one to run the producer subiter.
          m_label = getLabelIterator() != null ?
            ((StringToken)getLabelIterator().next()).getStringValue() : null;
          try {
            m_filler = new FillBuffer();
            m_filler.init(m_subIters[0]);
            long start_time = System.currentTimeMillis();
            m_fillTask =
              m_context.getTaskGroup().scheduleTask(m_filler, timeout, m_context);
            // A null task means the filler ran in this thread, so its status is already final.
            if (m_fillTask != null) {
              // Didn't run synchronously.
              int delta = (int)(System.currentTimeMillis() - start_time);
              m_filler.stopAfter(timeout - delta);
            }
            // Read after stopAfter. A filler still INITIALIZED or RUNNING did not finish in time
            // and counts as a timeout.
            int fillerStatus = m_filler.getStatus();
            switch (fillerStatus) {
              case FillBuffer.INITIALIZED:
              case FillBuffer.RUNNING:
              case FillBuffer.TIMEOUT:
                // Timeout case.
                m_status = PRODUCER_TIMED_OUT;
                auditTimeout(timeout);
                m_resultIter = getTimeoutIterator();
                break;
              case FillBuffer.DONE:
                m_status = SUCCESS;
                // For DONE, the task result is the iterator over the buffered tokens.
                m_resultIter = (TokenIterator)m_fillTask.getResult();
                m_resultIter.open();
                break;
              case FillBuffer.HANDELED_EXCEPTION:
                m_status = PRODUCER_FAILED;
                auditException();
                m_resultIter = getErrorIterator();
                break;
              case FillBuffer.UNHANDELED_EXCEPTION:
                m_status = PRODUCER_FAILED;
                auditException();
                m_fillTask.getResult(); // Forward exception.
                break;
              default:
                throw new IllegalStateException(""+fillerStatus);
            }
          } catch (InterruptedException ie) {
            throw XQuerySystemException.RT_INTERRUPT.create(ie);
          } finally {
            // Cleared so a later die() cannot reach a task that has ended.
            m_fillTask = null;
          }
        }
        m_state = ST_NEXT;
      case ST_NEXT:
        break;
      default:
        throw new IllegalStateException(); 
    }
    Token result = m_resultIter.next();
    if (result == null) {
      m_state = ST_DONE;
    }
    return result;
  }

  protected abstract TokenIterator getTimeoutIterator();
  protected abstract TokenIterator getErrorIterator();
  protected abstract TokenIterator getLabelIterator();

  public void close() throws XQueryException {
    if (m_status != PRODUCER_TIMED_OUT &&
        m_status != PRODUCER_FAILED) {
      m_subIters[0].close();
    }
    for (int i = 1; i < m_subIters.length; i++) {
      if (m_subIters[i] != null) {
        m_subIters[i].close();
      }
    }
    if (m_state != ST_FIRST) {
      if (m_status == SUCCESS) {
        m_resultIter.close();
      }
    }
    // Clear the tokens buffered by the last filler and drop it.
    if (m_filler != null) {
      m_filler.reset();
      m_filler = null;
      // Only a successful run is forgotten, so the next open runs the producer again; a timeout or
      // failure stays in effect.
      m_status = m_status == SUCCESS ? NO_FILLER_YET : m_status;
    }
    
    genericClose();
  }

  //private methods:

  private int getTimeout() throws XQueryException {
    // Values above Integer.MAX_VALUE are rejected. Smaller values, negative ones included, pass
    // unchanged.
    long timeout = ((IntegerToken)m_subIters[1].next()).getIntegerValue();
    if (timeout > Integer.MAX_VALUE) {
      throw new IllegalArgumentException(Long.toString(timeout));
    }
    return (int)timeout;
  }

  private void auditException() {
    AuditEvent ae = m_context.getAuditEvent();
    AuditRecord ar = new AuditRecord();
    auditCommon(ae, ar);
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_EXCEPTION)) {
      // m_filler is still set here, since only close drops it.
      Exception e = m_filler.getException();
      ar.add(AuditProperties.QUERY_FAILOVER_EXCEPTION, e.toString());
    }
    ae.add(ar);
  }

  private void auditTimeout(int timeout) {
    AuditEvent ae = m_context.getAuditEvent();
    AuditRecord ar = new AuditRecord();
    auditCommon(ae, ar);
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_TIMEOUT)) {
      ar.add(AuditProperties.QUERY_FAILOVER_TIMEOUT, new Integer(timeout));
    }
    ae.add(ar);
  }

  private void auditCommon(AuditEvent ae, AuditRecord ar) {
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_LABEL) &&
        m_label != null)
    {
      ar.add(AuditProperties.QUERY_FAILOVER_LABEL, m_label);
    }
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_FUNCTION)) {
      ar.add(AuditProperties.QUERY_FAILOVER_FUNCTION,
             m_operator.getName().serialize());
    }
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_SOURCEFILE)) {
      ar.add(AuditProperties.QUERY_FAILOVER_SOURCEFILE, m_sourceLoc.uri());
    }
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_SOURCELINE)) {
      ar.add(AuditProperties.QUERY_FAILOVER_SOURCELINE,
             new Integer(m_sourceLoc.line()));
    }
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_SOURCECOLUMN)) {
      ar.add(AuditProperties.QUERY_FAILOVER_SOURCECOLUMN,
             new Integer(m_sourceLoc.column()));
    }
  }

  // Task that buffers the producer's tokens until it is done or stopped.
  private class FillBuffer implements Callable {
    // Constants for the various states.
    public static final int INITIALIZED = 0;
    public static final int RUNNING = 1;
    public static final int DONE = 2;
    public static final int TIMEOUT = 3;
    public static final int HANDELED_EXCEPTION = 4;
    public static final int UNHANDELED_EXCEPTION = 5;

    // Private data members.
    private TokenIterator m_iter;
    private TokenBuffer m_buffer = new TokenBuffer();
    /**
     * Volatile because call() runs on the task thread while the iterator thread reads and writes
     * these.
     */
    private volatile boolean m_stop;
    private volatile int m_status;
    private Exception m_exception;
    /**
     * Held from init() until call() ends, so stopAfter can wait on it for completion.
     */
    private Semaphore m_mutex = new Semaphore(1);
    
    FillBuffer() {}

    void init(TokenIterator inIter) throws InterruptedException {
      m_iter = inIter;
      m_stop = false;
      m_status = INITIALIZED;
      // Acquired before scheduling so stopAfter cannot get the permit until call() releases it.
      m_mutex.acquire();
      //m_exception is guaranteed in the INITIALIZED state to be null.
    }

    // Waits up to inTimeout milliseconds for call() to finish; if it
    // doesn't, tells it to stop and terminates the query.
    void stopAfter(int inTimeout) throws InterruptedException {
      //this atomically either acquires the lock, or times out. Then
      //it immediately returns to allow the call() method to reaquire
      //the lock.
      if (m_mutex.tryAcquire(inTimeout, TimeUnit.MILLISECONDS)) {
        //since we aquired the lock, immediately release it
        m_mutex.release();
        return;
      } else {
        // The loop sees m_stop only between tokens. Terminating the query also ends a producer
        // stuck in next(), and call() maps the resulting RT_TERMINATED back to TIMEOUT.
        m_stop = true;
        if (m_qt != null) {
          m_qt.die();
        }
        return;
      }
    }

    // Clears the buffered tokens.
    void reset() {
      m_buffer.clear();
    }

    int getStatus() {
      return m_status;
    }

    // Called from call() when the producer fails.
    synchronized void setException(Exception inException) {
      m_exception = inException;
    }

    // Called by the iterator when auditing the failure.
    synchronized Exception getException() {
      return m_exception;
    }

    public Object call() throws XQueryException {
      m_status = RUNNING;
      try {
        try {
          while(true) {
            if (!m_iter.hasNext()) break;
            Token tok = m_iter.next();
            // Checked after next(), so a token produced after the stop is dropped.
            if (m_stop) break;
            m_buffer.add(tok);
          }
          if (m_stop) {
            m_status = TIMEOUT;
          } else {
            m_status = DONE;
          }
        } catch (XQuerySystemException se) {
          // A termination caused by this filler's own stop counts as a timeout. Any other system
          // error is unhandled and rethrown.
          if (m_stop && se.equals(XQuerySystemException.RT_TERMINATED)) {
            m_status = TIMEOUT;
          } else {
            setException(se);
            m_status = UNHANDELED_EXCEPTION;
            throw se;
          }
        } catch (XQueryException e) {
          setException(e);
          m_status = HANDELED_EXCEPTION;
        } catch (RuntimeException e) {
          setException(e);
          m_status = UNHANDELED_EXCEPTION;
          throw e;
        }
        if (m_status == DONE) {
          return MaterializedTokenStream
            .create() //allocate memory program specific
            .init(m_buffer) //initialize with the buffer
            .createIterator(); //turn it into an iterator
        } else {
          // Tokens from a run that timed out or failed are discarded.
          this.reset();
          return null;
        }
      } finally {
        // Released on every exit so the wait in stopAfter ends as soon as call() finishes.
        m_mutex.release();
      }
    }
  }
}
