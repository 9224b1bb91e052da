/*
 * Collects the details of one relational query run and, in submitAuditRecord(), writes into one
 * AuditRecord only those that the context's audit event asks for. The details are the data source,
 * the SQL, the parameters, the substitution name, the base SQL, the exception, the row source and
 * the elapsed time. The setters only store references, so values are read when the record is
 * submitted. In particular, the row count is whatever the StreamBuilder has counted by then. Time
 * is summed over start/stop pairs, and each auditTimeStart() must be matched by auditTimeStop()
 * before submitting, as the asserts check when assertions are enabled.
 */
package com.bea.ld.wrappers.rdb.functions;

import java.util.List;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.xdbc.Context;

public final class DBAuditor {
    /**
     * Taken from the context once and consulted for each property when the record is built.
     */
    private final AuditEvent m_auditEvent;
    private String m_datasourceName;
    private String m_sqlQuery;
    private List m_sqlParams;
    private String m_substitutionName;
    private String m_baseSQLQuery;
    private XQueryException m_exception;
    /**
     * Kept instead of a number so the row count is read late, at submit time.
     */
    private StreamBuilder m_streamBuilder;
    /**
     * Sum in milliseconds over all start/stop pairs; for example, intervals of 40 ms and 15 ms
     * give 55.
     */
    private long m_totalTime;
    /**
     * Start time of the open interval, or 0 when none is open; isTimerOff() and isTimerOn() rely
     * on this zero marker.
     */
    private long m_timestamp;

    public DBAuditor(Context ctx) {
        m_auditEvent = ctx.getAuditEvent();
    }

    public void auditDatasourceName(String datasourceName) {
        m_datasourceName = datasourceName;
    }

    public void auditSQLQuery(String sqlQuery) {
        m_sqlQuery = sqlQuery;
    }

    public void auditSQLParameters(List sqlParams) {
        m_sqlParams = sqlParams;
    }

    public void auditSubstitutionName(String substitutionName) {
        m_substitutionName = substitutionName;
    }

    public void auditBaseSQLQuery(String sqlQuery) {
        m_baseSQLQuery = sqlQuery;
    }

    public void auditException(XQueryException e) {
        m_exception = e;
    }

    public void auditRowCount(StreamBuilder streamBuilder) {
        m_streamBuilder = streamBuilder;
    }

    /**
     * Does nothing unless time is audited, so auditTimeStop() tests the same property to keep the
     * pair balanced.
     */
    public void auditTimeStart() {
        if (m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_TIME)) {
            assert isTimerOff();
            m_timestamp = System.currentTimeMillis();
        }
    }

    public void auditTimeStop() {
        if (m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_TIME)) {
            assert isTimerOn();
            m_totalTime += (System.currentTimeMillis() - m_timestamp);
            // Reset to 0 so that the next start's assertion and the check in submitAuditRecord()
            // see the timer as off.
            m_timestamp = 0;
        }
    }

    public void submitAuditRecord() {
        // Always submit a record, even if nothing is audited

        final AuditRecord arec = new AuditRecord();

        // When an audited exception is recorded, the datasource name is
        // recorded as well, even if the datasource name is not audited.
        boolean auditedException = false;
        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_EXCEPTION)
            && m_exception != null)
        {
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_EXCEPTION, m_exception.getMessage());
            auditedException = true;
        }

        // Checks the exception first, because a recorded exception forces the data source name
        // into the record even when the source is not audited.
        if((m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_SOURCE) ||
            auditedException) && m_datasourceName != null)
        {
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_SOURCE, m_datasourceName);
        }

        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_SQL) && m_sqlQuery != null)
        {
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_SQL, m_sqlQuery);
        }

        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_PARAMETERS) &&
            m_sqlParams != null && !m_sqlParams.isEmpty())
        {
            // Each parameter must be an AtomicToken, and its serialized form is stored in list
            // order; an empty list adds nothing.
            final int n = m_sqlParams.size();
            final String[] auditedParams = new String[n];
            for(int i = 0; i < n; i++)
            {
                final AtomicToken t = (AtomicToken) m_sqlParams.get(i);
                auditedParams[i] = t.serialize();
            }

            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_PARAMETERS, auditedParams);
        }

        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_SUBSTITUTION_NAME) &&
            m_substitutionName != null)
        {
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_SUBSTITUTION_NAME, m_substitutionName);
        }

        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_BASE_SQL) && m_baseSQLQuery != null)
        {
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_BASE_SQL, m_baseSQLQuery);
        }

        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_ROWS) && m_streamBuilder != null)
        {
            // Rows counted by the stream builder so far, which may be fewer than the result holds
            // if it was not read to the end.
            final int rows = m_streamBuilder.getRowCount();
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_ROWS, new Integer(rows));
        }

        // A start without a matching stop would trip this before the time is recorded.
        assert isTimerOff();

        // The total is recorded whenever time is audited, including 0 when the timer was never
        // started.
        if(m_auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_RELATIONAL_TIME))
            arec.add(AuditProperties.QUERY_WRAPPERS_RELATIONAL_TIME, new Integer((int) m_totalTime));

        m_auditEvent.add(arec);
    }

    private boolean isTimerOff() {
        return m_timestamp == 0;
    }

    private boolean isTimerOn() {
        return m_timestamp > 0;
    }
}
