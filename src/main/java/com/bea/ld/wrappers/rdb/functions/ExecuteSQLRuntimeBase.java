/*
 * Runs one SQL query lazily per open and streams its results as tokens, auditing the run. On the
 * first fetchNext it reads the arguments, opens a session, executes the query and asks the
 * subclass for a token builder and a stream builder. Later calls pull tokens until the stream
 * ends, then close the session. deinit closes any session and submits the audit record, and die
 * forwards termination to the live session and stream builder. Index 0 holds the datasource, 1 the
 * builder argument and 2 the SQL text, then come the parameters. The last five are source operator
 * name, arity, substitution name, base query and timeout.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.connections.ConnectionManager;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Base runtime iterator for the execute-SQL functions.
 */
public abstract class ExecuteSQLRuntimeBase extends FirstOrderIterator implements Mortal, TerminationAware {
	
	private static final Logger m_debugLogger = Logger.getLogger(ExecuteSQLRuntimeBase.class.getName());
	
	/**
	 * Minimal number of operator parameters.
	 */
	private static final int MIN_PARAMETER_COUNT = 8;
	
	/**
	 * Start of SQL parameters in the list of operator parameters.
	 */
	private static final int SQL_PARAMETERS_START = 3;
	
	protected QueryTerminator m_queryTerminator;
	
	protected ExtendedTokenFactory m_extendedTokenFactory;
	
	/**
	 * Set once the query has run or been skipped, so the query executes only on the first
	 * fetchNext after init or deinit.
	 */
	private boolean m_isInitialized;
	
	private String m_datasourceName;
	
	private String m_sqlQuery;
	
	private DBSession m_session;
	
	/**
	 * Audit record.
	 */
	private DBAuditor m_auditor;
	
	/**
	 * Null when no query ran, when a parameter was empty, when the result set was null, or after
	 * the stream is exhausted; fetchNext treats null as end of results.
	 */
	private StreamBuilder m_streamBuilder;

	
	protected ExecuteSQLRuntimeBase(Context inContext, TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	public void setQueryTerminator(QueryTerminator qt) {
		// Registers this iterator so the terminator can reach die; a null terminator only clears
		// the field.
		if ((m_queryTerminator = qt) != null) {
			m_queryTerminator.register(this);
		}
	}

	public void setTokenFactory(TokenFactory inTokenFactory) {
		m_extendedTokenFactory = (ExtendedTokenFactory)inTokenFactory;
	}

	/**
	 * Only forwards termination; clearing the fields and closing the session are left to
	 * closeSession and deinit.
	 */
	public void die() {
		if (m_session != null) {
			m_session.die();
		}
		if (m_streamBuilder != null) {
			m_streamBuilder.die();
		}
	}

	protected void init() {
		m_isInitialized = false;
		m_datasourceName = null;
		m_sqlQuery = null;
		m_session = null;
        m_auditor = null;
		m_streamBuilder = null;
	}

	protected Token fetchNext() throws XQueryException {
		try {
			if (!m_isInitialized) {
				m_auditor = new DBAuditor(m_context);
				executeQuery();
				m_isInitialized = true;
			}
			if (m_streamBuilder == null) {
				// Query was not executed or has been already fully fetched:
				closeSession();
				return null;
			}
	        Token token;
			// Loops because a null token does not end the stream while hasMoreTokens is still
			// true; the time of each attempt is added to the audit.
			do {
				// Execution time is audited:
				m_auditor.auditTimeStart();
				try {
					if ((token = m_streamBuilder.fetchNext()) != null) {
						return token;
					}
				} finally {
					m_auditor.auditTimeStop();
				}
		    } while (m_streamBuilder.hasMoreTokens());
			// Clearing the builder sends later calls through the early return above.
			m_streamBuilder = null;
			// Close session:
			closeSession();
			return null;
		} catch (RDBWrapperException e) {
			e.setDatasourceName(m_datasourceName);
			e.setSQLQuery(m_sqlQuery);
			e.setSourceLocation(m_sourceLoc);
			m_auditor.auditException(e);
			m_auditor.submitAuditRecord();
			m_auditor = null;
			throw e;
		}
	}

	private void executeQuery() throws XQueryException {
		// Get datasource name:
		m_datasourceName = getDataSourceName();
		m_auditor.auditDatasourceName(m_datasourceName);
        // Get SQL query:
		m_sqlQuery = getSQLQuery();
		m_auditor.auditSQLQuery(m_sqlQuery);
        // Get SQL substitution name:
		String substName = getSQLSubstitutionName();
		m_auditor.auditSubstitutionName(substName);
        // Get base SQL query
		String baseSQLQuery = getBaseSQLQuery();
		m_auditor.auditBaseSQLQuery(baseSQLQuery);
		// Get source operator annotation:
		OperatorAnnotation sourceOperatorAnnotation = getSourceOperatorAnnotation();
        // Get timeout:
		int timeout = getTimeout();
        // Get SQL parameters:
        List sqlParams = Collections.EMPTY_LIST;
        // For example, 10 sub-iterators give 10 - 8 = 2 parameters, read from indices 3 and 4.
        int sqlParamCount = m_subIters.length - MIN_PARAMETER_COUNT;
        if (sqlParamCount > 0) {
            sqlParams = new ArrayList(sqlParamCount);
            for (int i = SQL_PARAMETERS_START, j = sqlParamCount; j > 0; j--) {
                TokenIterator paramIter = m_subIters[i++];
                Token paramToken = paramIter.next();
                // An empty parameter returns before any session is opened, leaving m_streamBuilder
                // null so fetchNext yields no results; the logged number is 1-based because i was
                // already incremented.
                if (paramToken == null) {
                	if (m_debugLogger.isLoggable(Level.FINE)) {
                		m_debugLogger.fine("Empty parameter " + (i - SQL_PARAMETERS_START) + ". Skipping query execution: "+m_sqlQuery);
                	}
					return;
				}
                sqlParams.add(paramToken);
            }
        }
        m_auditor.auditSQLParameters(sqlParams);
		// Execute query - delegate to data service:
		ConnectionManager connManager = ConnectionManager.getInstance(m_context);
		m_session = connManager.createSession(m_datasourceName, sourceOperatorAnnotation);
		// Register session as resource:
		m_context.getResourceCloser().registerResource(m_session, m_session);
		// Execution time is audited:
		ResultSet rs;
		m_auditor.auditTimeStart();
		try {
			rs = m_session.executeQuery(m_sqlQuery, sqlParams, timeout);
		} finally {
			m_auditor.auditTimeStop();
		}
		// Extract result data:
		if (rs != null) {
			TokenBuilder tokenBuilder = createTokenBuilder(rs, m_session.getSQLProvider(), m_subIters[1]);
			m_streamBuilder = createStreamBuilder(rs, tokenBuilder);
	        m_auditor.auditRowCount(m_streamBuilder);
		}
	}	

	private String getDataSourceName() throws XQueryException {
		return ((StringToken)m_subIters[0].next()).getStringValue();
	}
	
	private String getSQLQuery() throws XQueryException {
		return ((StringToken)m_subIters[2].next()).getStringValue();
	}

	private OperatorAnnotation getSourceOperatorAnnotation() throws XQueryException {
		// Empty sequence if undefined:
		QNameToken sourceOperatorName = (QNameToken)m_subIters[m_subIters.length - 5].next();
		IntegerToken sourceOperatorArity = (IntegerToken)m_subIters[m_subIters.length - 4].next();
		if (sourceOperatorName != null && sourceOperatorArity != null) {
			// Convert arity to integer:
			int arity = (int)sourceOperatorArity.getIntegerValue();
			// Find source operator:
			Operator sourceOperator = m_context.getOperatorManager().getOperator(sourceOperatorName, arity);
			if (sourceOperator != null) {
				return sourceOperator.getAnnotation();
			}
		}
		return null;
	}
	
	private String getSQLSubstitutionName() throws XQueryException {
		// Empty sequence if undefined:
		Token tok = m_subIters[m_subIters.length - 3].next();
		return (tok != null ? ((StringToken)tok).getStringValue() : null);
	}
	
	private String getBaseSQLQuery() throws XQueryException {
		// Empty sequence if undefined:
		Token tok = m_subIters[m_subIters.length - 2].next();
		return (tok != null ? ((StringToken)tok).getStringValue() : null);
	}
	
	private int getTimeout() throws XQueryException {
		// Empty sequence if undefined:
		IntegerToken timeoutToken = (IntegerToken)m_subIters[m_subIters.length - 1].next();
		// NOTE: Here we get timeout in milliseconds but statement-timeout
		// is define in seconds!
		return (timeoutToken != null ? (int)(timeoutToken.getIntegerValue()/1000 + 1) : -1);
	}

	private void closeSession() {
		// Returns at once when no session is open, so fetchNext and deinit may both call it.
		if (m_session == null) return;
		// Unregister session from parent context:
		m_context.getResourceCloser().removeResource(m_session);
		try {
			m_session.close();
        } catch (RDBWrapperException e) {
        	// Failures on close are ignored.
			return;
        } finally {
			// Runs even when close throws, so the field is cleared on every path.
			m_session = null;
		}
	}
	
	/**
	 * Resets state so the next fetchNext executes the query again, and submits the audit record
	 * unless the error path already did.
	 */
	public void deinit() {
		m_isInitialized = false;
		closeSession();
		m_datasourceName = null;
		m_sqlQuery = null;
		m_streamBuilder = null;
        if (m_auditor != null) {
            m_auditor.submitAuditRecord();
            m_auditor = null;
        }
	}

	/**
	 * Per-run state is cleared so the clone starts without a session, and the terminator and token
	 * factory are replaced by their clones from the cloning context.
	 */
	public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
		ExecuteSQLRuntimeBase clone = (ExecuteSQLRuntimeBase)super.clone(inContext);
		clone.m_datasourceName = null;
		clone.m_sqlQuery = null;
		clone.m_session = null;
		clone.m_streamBuilder = null;
        clone.m_auditor = null;
		clone.m_queryTerminator = inContext.getCloneFor(m_queryTerminator);
		clone.setTokenFactory(inContext.getCloneFor(m_extendedTokenFactory));
		return clone;
	}

	public void draw(Grapher g) {
		super.draw(g);
		g.attribute(getName(), "terminator", (m_queryTerminator != null ? m_queryTerminator.toString() : "null"));
	}

	/**
	 * Extract list of SQL query parameters.
	 *
	 * @param executeSQLExpr operator expression.
	 * @return list of SQL query parameters.
	 * @throws IllegalArgumentException if the operator is not an execute-SQL operator.
	 */
	public static List getSQLParameters(FirstOrderExpression executeSQLExpr) {
        // Uses the same layout as executeQuery, but on compile-time arguments; with 9 arguments it
        // returns the sublist holding only index 3, as a view of the argument list.
        Operator op = executeSQLExpr.getOperator();
        boolean isExecuteSQL = 
        	op == CompilerConstants.EXECUTE_SQL_INTERNAL ||
        	op == CompilerConstants.EXECUTE_SQL_TYPED ||
        	op == CompilerConstants.EXECUTE_SQL;
        if (!isExecuteSQL) {
            // Cannot extract parameters.
            throw new IllegalArgumentException(op.getName().serialize());
        }
		List args = executeSQLExpr.getArguments();
    	int argCount = args.size();
    	int sqlParamCount = argCount - MIN_PARAMETER_COUNT;
       	return sqlParamCount > 0 ? args.subList(SQL_PARAMETERS_START, SQL_PARAMETERS_START + sqlParamCount) : Collections.EMPTY_LIST;
    }

	/**
	 * Gets the second sub-iterator so each subclass can read its own setting, such as a row
	 * element name or column type names.
	 */
	protected abstract TokenBuilder createTokenBuilder(ResultSet rs, SQLProvider sqlProvider,
			TokenIterator secondArgItr) throws XQueryException;
	
	/**
	 * The default streaming; ExecuteSQLInternalRuntime overrides it to stream tuples.
	 */
	protected StreamBuilder createStreamBuilder(ResultSet result, TokenBuilder tokenBuilder) {
		return new DefaultStreamBuilder(result, tokenBuilder);
	}
}
