/*
 * Runs the first subiterator to completion into a buffer on the first fetch and then streams that
 * buffer; if buffering throws an XQueryException that is not an XQuerySystemException, it records
 * an audit entry and streams the second subiterator instead. An optional third subiterator
 * supplies a string label for the audit. m_state drives the fetch cycle, while m_status is never
 * reset, so once the producer has failed, later open(), fetchNext() and close() calls skip it and
 * go straight to the fallback.
 */
package weblogic.xml.query.runtime.failover;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An Iterator to implement the failover operator.
 *
 *
 */
public class FailOver extends FirstOrderIterator {
  //constants
  private static final int INITIAL  = 1;
  private static final int PRODUCER_BROKEN = 2;
  private static final int SUCCESS = 3;
  private static final int ST_DONE = 0;
  private static final int ST_FIRST  = 1;
  private static final int ST_NEXT = 2;
  
  // private data members
  private TokenIterator m_resultIter;
  private int m_status;
  private int m_state = ST_DONE;
  
  /**
   * The constructor.
   */
  public FailOver(Context inContext, TokenIterator[] subIters) {
    super(inContext, subIters);
    // Only a failure moves m_status to PRODUCER_BROKEN, and nothing moves it back.
    m_status = INITIAL;
  }

  public void open() throws XQueryException {
    genericOpen();
    if (m_status != PRODUCER_BROKEN) {
      m_subIters[0].open();
    }
    for (int i = 1; i < m_subIters.length; i++) {
      m_subIters[i].open();
    }
    m_state = ST_FIRST;
  }

  /**
   * Return the next token from the token stream.
   *
   * @throws XQueryException The error associated with the dynamic
   * exception.
   */
  protected final Token fetchNext() throws XQueryException {
    switch (m_state) {
      case ST_DONE:
        return null;
      case ST_FIRST:
        if (m_status == PRODUCER_BROKEN) {
          m_resultIter = m_subIters[1];
        } else {
          try {
            TokenBuffer buf = new TokenBuffer();
            // The whole producer sequence is buffered before any token is returned, so a failure
            // partway through emits no producer tokens and only the fallback is seen.
            buf.addAll(m_subIters[0]);
            m_resultIter = buf.iterator();
            m_resultIter.open();
            m_status = SUCCESS;
          } catch (XQuerySystemException se) {
            // System errors propagate unchanged instead of selecting the fallback.
            throw se;
          } catch (XQueryException e) {
            m_status = PRODUCER_BROKEN;
            // The label is the first token of the third subiterator, or null when there are only
            // two.
            String label = m_subIters.length > 2 ?
              ((StringToken)m_subIters[2].next()).getStringValue() : null;
            auditException(label, e);
            m_resultIter = m_subIters[1];
          }
        }
        m_state = ST_NEXT;
      // Falls through on purpose so the first call also returns a token.
      case ST_NEXT:
        break;
      default:
        throw new IllegalStateException(); 
    }
    Token result = m_resultIter.next();
    if (result == null) {
      // Later calls then return null without touching the source again.
      m_state = ST_DONE;
    }
    return result;
  }

  public void close() throws XQueryException {
    if (m_status != PRODUCER_BROKEN) {
      m_subIters[0].close();
    }
    for (int i = 1; i < m_subIters.length; i++) {
      m_subIters[i].close();
    }
    // The buffer iterator exists only after a successful first fetch; on failure m_resultIter is
    // the second subiterator, which the loop above already closed.
    if (m_state != ST_FIRST) {
      if (m_status == SUCCESS) {
        m_resultIter.close();
      }
    }
    genericClose();
  }

  /**
   * Each property is added only if the audit event requests it, and the label only when non-null.
   */
  private void auditException(String label, XQueryException e) {
    AuditEvent ae = m_context.getAuditEvent();
    AuditRecord ar = new AuditRecord();
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_LABEL) &&
        label != null)
    {
      ar.add(AuditProperties.QUERY_FAILOVER_LABEL, label);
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
    if (ae.isAudited(AuditProperties.QUERY_FAILOVER_EXCEPTION)) {
      ar.add(AuditProperties.QUERY_FAILOVER_EXCEPTION, e.toString());
    }
    ae.add(ar);
  }

}
