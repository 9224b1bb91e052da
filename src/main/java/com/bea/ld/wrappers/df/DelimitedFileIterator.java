/*
 * Streams the tokens of a delimited-file native operator into a query, pulling each one from a
 * token source that the operator manager supplies. init finds or resets the source, reads the
 * optional file-name argument and sets up timing. fetchNext delegates to the source, and deinit
 * writes the timing into the audit record and hands the record to the context's audit event. Which
 * entries are recorded depends on the audit properties the event has enabled.
 */
package com.bea.ld.wrappers.df;

import com.bea.ld.wrappers.df.exceptions.DFWarning;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Timer;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Iterator for a delimited file operator. It obtains the file name and reacts
 * to the getToken request by delegating to the token source of the operator,
 * which is obtained from the operator manager.
 */
public class DelimitedFileIterator extends FirstOrderIterator {

    /**
     * The source is looked up once per iterator and reused across re-inits. It is cleared in clone
     * so each copy gets its own.
     */
    private StaticDelimitedFileAdapter.TokenSource tokenSource;

    private AuditRecord auditRecord;

    private Timer timer;

    public DelimitedFileIterator(Context context, TokenIterator[] subIters) {
        super(context, subIters);
    }

    protected void init() throws XQueryException {
        super.init();
        AuditEvent auditEvent = m_context.getAuditEvent();
        auditRecord = new AuditRecord();
        if (auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_FILE_TIME)) {
            // The timer is kept across re-inits and reset each time. It is null when file-time
            // auditing is off, which fetchNext and deinit test for.
            if (timer == null) {
                timer = new Timer();
            }
            else {
                timer.reset();
            }
        }
        else {
            timer = null;
        }
        if (tokenSource == null) {
            // The source is registered with the context's resource closer, so it is released with
            // the query's resources rather than in deinit.
            tokenSource = (StaticDelimitedFileAdapter.TokenSource) m_context.getOperatorManager()
                    .getNativeOperator(m_operator.getName(), m_operator.getArity());
            m_context.getResourceCloser().registerResource(tokenSource, tokenSource);
            // When the operator takes an argument, the first sub-iterator must be a constant
            // yielding a string token. That string becomes the content locator before open is
            // called.
            if (m_operator.getArity() > 0) {
                assert (m_subIters.length == 1 || m_subIters.length == 2);
                assert (m_subIters[0] instanceof ConstantIterator);
                Token value = m_subIters[0].next();
                assert (value.getKind() == 3091);
                tokenSource.setContentLocator(((StringToken) value).getStringValue());
            }
            tokenSource.open(m_context.getEntityResolver());
        }
        else {
            // A later init on the same iterator rewinds the already-open source instead of opening
            // it again.
            tokenSource.reset();
        }
        if (auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_FILE_NAME)) {
            String fileName = tokenSource.getContentLocator();
            assert (fileName != null);
            auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_NAME, fileName);
        }
    }

    protected Token fetchNext() throws XQueryException {
        try {
            // Only the time spent inside getToken is measured.
            if (timer != null) {
                timer.start();
                Token result = tokenSource.getToken();
                timer.stop();
                return result;
            }
            else {
                return tokenSource.getToken();
            }
        }
        catch (XQueryException e) {
            AuditEvent auditEvent = m_context.getAuditEvent();
            if (auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_FILE_EXCEPTION)) {
                auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_EXCEPTION, e.toString());
                // The file name is added here only when init did not already record it, so it
                // appears once.
                if (!auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_FILE_NAME)) {
                    auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_NAME, tokenSource.getContentLocator());
                }
                auditEvent.add(auditRecord);
            }
            // The source is closed before the original exception is rethrown. A failure to close
            // only raises a warning and does not replace that exception.
            try {
                tokenSource.close();
            }
            catch (XQueryException ce) {
                DFWarning.CANNOT_CLOSE_ITERATOR.raise(m_context.getWarningListener(), m_operator.getName().serialize(),
                        e.getMessage());
            }
            throw e;
        }
    }

    protected void deinit() throws XQueryException {
        if (timer != null) {
            // The elapsed time is narrowed to an int for the record.
            auditRecord.add(AuditProperties.QUERY_WRAPPERS_FILE_TIME, new Integer((int) timer.getElapsed()));
        }
        m_context.getAuditEvent().add(auditRecord);
        // Clearing the record means a fresh one is built on the next init.
        auditRecord = null;
        super.deinit();
    }

    public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
        DelimitedFileIterator clone = (DelimitedFileIterator) super.clone(inContext);
        clone.tokenSource = null;
        return clone;
    }
}
