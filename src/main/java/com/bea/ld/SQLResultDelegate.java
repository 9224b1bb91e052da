/*
 * Runs one SQL query or stored-procedure call through the application's SQL engine and hands the
 * result out block by block, recording audit data as it goes. executeQuery or executeProcedure
 * records the statement and, when audited, its parameter types and values. It then prepares the
 * statement, checks access to the sources it uses, and executes it into a block iterator.
 * getNextBlock and getResultSchema need one of those calls to have succeeded first. One audit
 * event is shared by every step and is closed and dispatched once: at end of results, on a
 * failure, on close or on destroy, whichever comes first.
 */
package com.bea.ld;

import com.bea.ld.server.Application;
import com.bea.ld.server.SQLCallStatement;
import com.bea.ld.server.SQLQuery;
import com.bea.ld.server.audit.DSPAuditProperties;
import com.bea.ld.sql.api.SQLCallRequest;
import com.bea.ld.sql.api.SQLPreparedStatement;
import com.bea.ld.sql.api.SQLQueryRequest;
import com.bea.ld.sql.io.BlockIterator;
import com.bea.ld.sql.io.UnsupportedVersionException;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.ValueType;

import java.util.Date;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;

/**
 *  This class encapsulates a single iteration of a SQL statement
 *  operation.
 *
 */
public class SQLResultDelegate {
    /**
     * Used when the system property is absent or not an integer; procedure calls always use it.
     */
    private static final int DEFAULT_BLOCK_SIZE = 65536;
    /**
     * Floor for a configured query block size: a property value of 10 or -5 becomes 256.
     */
    private static final int MIN_BLOCK_SIZE = 256;
    /**
     * Read from the system properties on every executeQuery, so a change takes effect on the next
     * query.
     */
    private static final String BLOCK_SIZE_PROPERTY_NAME =
        "jdbc.resultset.blocksize";
    private Application m_app;
    private SQLPreparedStatement m_pstmt;
    private BlockIterator m_bIter;
    /**
     * Created once in the constructor; statement, per-block and exception records all accumulate
     * on it until dispatchAudit sends it.
     */
    private AuditEvent m_audit;
    /**
     * Set by the first dispatchAudit, so the event is dispatched at most once even though end of
     * results, failure, close and destroy all reach it.
     */
    private boolean m_dispatched;
    /**
     * True only from a successful execute until close; gates getNextBlock, getResultSchema and a
     * second execute.
     */
    private boolean m_active;

    /**
     * Creates a SQLResultDelegate associated with the specified
     * application.
     */
    public SQLResultDelegate(Application app) {
        m_app = app;
        m_active = false;
        m_audit = m_app.getAuditManager().makeAuditEvent
            (null, 3);
	m_dispatched = false;
    }

    /**
     * Invoke the specified SQL query through the active DSP workspace.
     */
    public void executeQuery(SQLQueryRequest request)
        throws QueryException {
        // A delegate with an active statement refuses a new one instead of overwriting m_pstmt and
        // m_bIter.
        if (m_active)
            throw new IllegalStateException();

        // Parameter types and values are only turned into strings when their properties are
        // audited, so unaudited runs skip that work.
        AuditRecord ar = new AuditRecord();
        ar.offer(m_audit, DSPAuditProperties.QUERY_SQL_STATEMENT_QUERY, 
                 request.getQueryString());

        ValueType[] parameterTypes = request.getParameterTypes();
        // String.valueOf records a null entry as "null"; a null or empty array adds nothing.
        if (m_audit.isAudited(DSPAuditProperties.QUERY_SQL_STATEMENT_PARAMETERTYPES) &&
            parameterTypes != null && parameterTypes.length > 0) {
            String[] parms = new String[parameterTypes.length];
            for (int i=0; i<parms.length; i++) {
                parms[i]=String.valueOf(parameterTypes[i]);
            }
            ar.add(DSPAuditProperties.QUERY_SQL_STATEMENT_PARAMETERTYPES, parms);
        }
        Object[] parameters = request.getParameters();
        if (m_audit.isAudited(DSPAuditProperties.QUERY_SQL_STATEMENT_PARAMETERS) &&
            parameters != null && parameters.length > 0) {
            String[] parms = new String[parameters.length];
            for (int i=0; i<parms.length; i++) {
                parms[i]=String.valueOf(parameters[i]);
            }
            ar.add(DSPAuditProperties.QUERY_SQL_STATEMENT_PARAMETERS, parms);
        }

        // The record joins the event before execution, so a failure below is still audited
        // together with its statement.
        m_audit.add(ar);

        try {
            SQLQuery sqlQuery = m_app.getSQLEngine().makeQuery(request, m_audit);
            m_pstmt = sqlQuery.prepareQuery();
            m_pstmt.setRequest(request);
            // Examples: property "1024" gives 1024, "abc" falls back to 65536, "100" is raised to
            // 256.
            int blockSize = DEFAULT_BLOCK_SIZE;
            try {
                String blockSizeProperty =
                    System.getProperty(BLOCK_SIZE_PROPERTY_NAME);
                if (blockSizeProperty != null) {
                    blockSize = Integer.parseInt(blockSizeProperty);
                }
            } catch (NumberFormatException nfe) {
                blockSize = DEFAULT_BLOCK_SIZE;
            }
            if (blockSize < MIN_BLOCK_SIZE) {
                blockSize = MIN_BLOCK_SIZE;
            }
            m_pstmt.setBlockSize(blockSize);
            // Records made during execution land on this delegate's event, not on a separate one.
            m_pstmt.getContext().setAuditEvent(m_audit);
            // Checked after preparation, because the prepared statement is what reports the
            // sources it reads, and before execute.
            m_app.getAccessManager().queryFunctionAccessBulk
                (m_pstmt.getSourcesUsed(), m_audit);
            try {
                // Lower-level exceptions are rewrapped as QueryException, keeping only the
                // message, so the outer catch audits them as well.
                m_bIter = m_pstmt.execute();
            }
            catch(UnsupportedVersionException uve) {
                throw new QueryException(uve.getMessage());
            }
            catch(XQueryException xe) {
                throw new QueryException(xe.getMessage());
            }
            // Set only after execute returns, so a failed execute leaves the delegate inactive and
            // reusable.
            m_active = true;
        }
        catch (QueryException qe) {
            m_audit.setException(qe);
            dispatchAudit();
            throw qe;
        }
    }
    
    /**
     * Same flow as executeQuery for a stored-procedure call, audited under the procedure
     * properties; the block size is always the default and the system property is ignored.
     */
    public void executeProcedure(SQLCallRequest request)
        throws QueryException {
        if (m_active)
            throw new IllegalStateException();
        
        AuditRecord ar = new AuditRecord();
        ar.offer(m_audit, DSPAuditProperties.QUERY_SQL_PROCEDURE_NAME, 
                 request.getCallString());

        ValueType[] parameterTypes = request.getParameterTypes();
        if (m_audit.isAudited(DSPAuditProperties.QUERY_SQL_PROCEDURE_PARAMETERTYPES) &&
            parameterTypes != null && parameterTypes.length > 0) {
            String[] parms = new String[parameterTypes.length];
            for (int i=0; i<parms.length; i++) {
                parms[i]=String.valueOf(parameterTypes[i]);
            }
            ar.add(DSPAuditProperties.QUERY_SQL_PROCEDURE_PARAMETERTYPES, parms);
        }
        Object[] parameters = request.getParameters();
        if (m_audit.isAudited(DSPAuditProperties.QUERY_SQL_PROCEDURE_PARAMETERS) &&
            parameters != null && parameters.length > 0) {
            String[] parms = new String[parameters.length];
            for (int i=0; i<parms.length; i++) {
                parms[i]=String.valueOf(parameters[i]);
            }
            ar.add(DSPAuditProperties.QUERY_SQL_PROCEDURE_PARAMETERS, parms);
        }

        m_audit.add(ar);

        try {
            SQLCallStatement sqlProcedure = m_app.getSQLEngine().makeProcedure(request, m_audit);
            m_pstmt = sqlProcedure.prepareProcedure();
            m_pstmt.setRequest(request);
            m_pstmt.setBlockSize(DEFAULT_BLOCK_SIZE);
            m_pstmt.getContext().setAuditEvent(m_audit);
            m_app.getAccessManager().queryFunctionAccessBulk
                (m_pstmt.getSourcesUsed(), m_audit);
            try {
                m_bIter = m_pstmt.execute();
            } 
            catch(UnsupportedVersionException uve) {
                throw new QueryException(uve.getMessage());
            }
            catch(XQueryException xe) {
                throw new QueryException(xe.getMessage());
            }
            m_active = true;
        }
        catch (QueryException qe) {
            m_audit.setException(qe);
            dispatchAudit();
            throw qe;
        }
    }

    /**
     * Gets the next block of data from the active SQL operation.
     */
    public byte[] getNextBlock()
        throws QueryException {
        // Each call adds its own record with the start time, the block length and the elapsed
        // milliseconds. Example: a 4096-byte block returned 12 ms after the call is recorded as
        // 4096 and 12.
        AuditRecord ar = new AuditRecord();
        long invoked_at = System.currentTimeMillis();
	if (m_audit.isAudited(DSPAuditProperties.COMMON_SESSION_SQL_INVOCATION_TIME)) {
	    ar.add(DSPAuditProperties.COMMON_SESSION_SQL_INVOCATION_TIME,
		   new Date(invoked_at));
	}
        try {
            // IllegalStateException is not a QueryException, so the catch below does not dispatch
            // the event; it is only recorded.
            if (!m_active) {
                IllegalStateException e = new IllegalStateException();
                m_audit.setException(e);
		m_audit.add(ar);
                throw e;
            }
            byte[] result = m_bIter.getNextBlock();
	    // The final null block is recorded as length 0.
	    ar.offer(m_audit, DSPAuditProperties.COMMON_SESSION_SQL_INVOCATION_BLOCKSIZE,
		     Integer.valueOf(result == null ? 0 : result.length));
	    if (m_audit.isAudited(DSPAuditProperties.COMMON_SESSION_SQL_INVOCATION_DURATION)) {
		ar.add(DSPAuditProperties.COMMON_SESSION_SQL_INVOCATION_DURATION,
		       Integer.valueOf((int) (System.currentTimeMillis() - invoked_at)));
	    }
	    m_audit.add(ar);
            // a null block marks the end of the result
            if (result == null)
                dispatchAudit();
            return result;
        }
        catch (QueryException e) {
	    m_audit.setException(e);
	    m_audit.add(ar);
            dispatchAudit();
	    throw e;
        }
    }

    /**
     * Gets the relational schema corresponding to the result of the
     * active SQL operation.
     */
    public RelationalSchema getResultSchema()
        throws QueryException {
        if (!m_active)
            throw new IllegalStateException();
        return m_pstmt.getRelationalSchema();
    }

    /**
     * Cleans up any resources held by this SQLResultDelegate.  It is
     * an error to call any other methods on this object after close() 
     * has been called on it.
     */
    public void close()
        throws QueryException {
        try {
            // A delegate that never executed has no statement, so close still only dispatches the
            // audit.
            if (m_pstmt != null)
                m_pstmt.close();
            m_pstmt = null;
            m_bIter = null;
            m_active = false;
            dispatchAudit();
        }
        catch (XQueryException xe) {
            m_audit.setException(xe);
            m_audit.close();
	    dispatchAudit();
            throw new QueryException(xe.getMessage());
        }
    }

    /**
     * Sends the audit event if it is still pending, without releasing the statement.
     */
    public void destroy() {
        dispatchAudit();
    }

    /**
     * Synchronized together with the flag, so calls from different threads cannot dispatch the
     * event twice.
     */
    private synchronized void dispatchAudit() {
	if (m_dispatched) {
	    return;
	}
	else {
	    m_dispatched = true;
	}
        m_audit.close();
        m_app.getAuditManager().dispatchAuditEvent(m_audit);
    }
}
