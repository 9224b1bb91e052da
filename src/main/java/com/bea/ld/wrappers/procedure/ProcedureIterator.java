/*
 * Streams the result of a native procedure call as query tokens. On the first fetch, getNextToken
 * looks up the CallableWrapper for the operator and registers a ResourceDeallocator with the
 * context's resource closer. It then prepares the call, may emit a wrapping begin element, and
 * executes with the subiterators. It drains each return value, either a stream builder's tokens or
 * a four-slot token buffer, until getNextReturnValue yields neither, then emits the end element if
 * one was opened and closes the session. init resets per-run state and picks which audits run,
 * fetchNext times calls and audits failures, and deinit closes the session and hands the audit
 * record to the event.
 */
package com.bea.ld.wrappers.procedure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.Timer;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class ProcedureIterator extends FirstOrderIterator implements Mortal, TerminationAware {

    private static Logger logger = Logger.getLogger(ProcedureIterator.class.getName());

	/**
	 * Set once executeQuery has run, so later calls only drain results.
	 */
	private boolean isInitialized;
	private ResourceDeallocator resourceDeallocator;
	private ExtendedTokenFactory extendedTokenFactory;
	private AuditRecord auditRecord;
	private QueryTerminator qt;
	/**
	 * -1 means row counting is not audited. Otherwise it sums the row counts of spent stream
	 * builders.
	 */
	private int noRows;
	/**
	 * Null unless time is audited.
	 */
	private Timer timer;
	ProcedureAdapter.StreamBuilderExtender streamBuilder = null;
	Object dbReturn = null;
	int currentTokenIdx = 0;
	/**
	 * Filled by getNextReturnValue. No stream builder and a null slot 0 mean no return values
	 * remain.
	 */
	Token[] tokenList = null;
	ProcedureAdapter.CallableWrapper procedureCallableWrapper = null;
    boolean begin = true;
    /**
     * True while an end element is still owed. When false, only slot 2 of each buffer is emitted.
     */
    boolean ending = true;    
	boolean externalSchema = false;

    public ProcedureIterator(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }


	// ProcedureIter particulars
	
	public void setTokenFactory(TokenFactory inTokenFactory)
	{
		this.extendedTokenFactory =(ExtendedTokenFactory) inTokenFactory;
	}
	
	/**
	 * Registering lets the terminator reach die on this iterator.
	 */
	public void setQueryTerminator(QueryTerminator qt) {
		this.qt = qt;
		if (qt != null)
			this.qt.register(this);
	}
	
	public void die(){
		if (this.streamBuilder != null)
			this.streamBuilder.die();
	}

    public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException
    {
        ProcedureIterator clone = (ProcedureIterator)super.clone(inContext);
        clone.setTokenFactory(inContext.getCloneFor(this.extendedTokenFactory));
        clone.setQueryTerminator(inContext.getCloneFor(this.qt));
        // The clone must not share the original's deallocator; it registers its own on its first
        // fetch.
        clone.resourceDeallocator = null;
        return clone;
    }

    public void draw(Grapher g)
    {
        super.draw(g);
        g.attribute(this.getName(), "terminator", qt != null?qt.toString():"null");
    }
    

	protected void init() {
        this.isInitialized = false;
        this.begin = true;
        this.ending = true;
        this.streamBuilder = null;
        this.dbReturn = null;
        this.currentTokenIdx = 0;
        this.tokenList = null;

        // check for audit
        AuditEvent auditEvent = m_context.getAuditEvent();
        this.auditRecord = new AuditRecord();
        // For example, with row auditing on, noRows starts at 0 and grows by each spent stream
        // builder's row count; with it off, -1 skips all counting.
        this.noRows = auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_PROCEDURE_ROWS)?0:-1;
        this.timer = auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_PROCEDURE_TIME)?
                         new Timer():null;
	}

	protected Token fetchNext() throws XQueryException 
    {
        try
        {
            // The timer accumulates only time spent inside getNextToken, across all fetches.
            if (this.timer != null)
            {
                this.timer.start();
                Token result = getNextToken();
                this.timer.stop();
                return result;
            }
            else            
                return getNextToken();
        }
        catch (XQueryException xqe)
        {
            // check for audit exception here
            AuditEvent auditEvent = m_context.getAuditEvent();
            // The failure is recorded with source and procedure name added only when those
            // properties are not audited on their own, and the exception is always rethrown.
            if (auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_PROCEDURE_EXCEPTION))
            {
                this.auditRecord.add(AuditProperties.QUERY_WRAPPERS_PROCEDURE_EXCEPTION, xqe.toString());
                if (this.procedureCallableWrapper != null)
                {
                    if (!auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_PROCEDURE_SOURCE))
                        this.auditRecord.add(AuditProperties.QUERY_WRAPPERS_PROCEDURE_SOURCE,
                        this.procedureCallableWrapper.getDataSourceName());
                    if (!auditEvent.isAudited(AuditProperties.QUERY_WRAPPERS_PROCEDURE_NAME))
                        this.auditRecord.add(AuditProperties.QUERY_WRAPPERS_PROCEDURE_NAME,
                            this.procedureCallableWrapper.getProcedureName());
                }
                auditEvent.add(this.auditRecord);
            }
            // rethrow
            throw xqe;
        }
    }

    protected Token getNextToken() throws XQueryException
	{
        // Runs on the first call only. The wrapper stays non-null until closeSession.
        if (!this.isInitialized && this.procedureCallableWrapper == null) {
			this.procedureCallableWrapper = (ProcedureAdapter.CallableWrapper) m_context.getOperatorManager().getNativeOperator(m_operator.getName(), m_operator.getArity());

			// Note that sqlParams is not actually used anywhere in the class
			List sqlParams = Collections.EMPTY_LIST;
			// If the procedure takes parameters beyond the three hidden ones, retrieve the subiterators as the sqlParams
			int userParamCount = m_operator.getArity();
			if (userParamCount > 3) {
				sqlParams = new ArrayList(userParamCount - 3);
				for (int i = 3; i < userParamCount; i++) {
				   // Save subiterators
				   sqlParams.add(m_subIters[i]);        	  
				}
	    	}

			// Registration lets the context close the procedure if iteration stops early;
			// closeSession removes it again.
			this.resourceDeallocator = new ResourceDeallocator(procedureCallableWrapper);
			this.m_context.getResourceCloser().registerResource(resourceDeallocator, resourceDeallocator);       

			this.procedureCallableWrapper.prepareQuery(this.m_context, this.extendedTokenFactory, this.externalSchema, this.auditRecord);            
		}

		// wrap with begin element

		if (this.begin) {
			// Decided once per run. A simple output type gets no wrapper. A complex type whose
			// schema name shares the operator's namespace, or whose output count (parameters plus
			// result sets) is not exactly one, is wrapped in an element of that name; for example,
			// two output parameters give a wrapper. Anything else, including a null schema name,
			// uses the external schema and no wrapper.
			this.begin = false; 
			XQueryType xqType = this.m_operator.getSignature().getOutputType();
			/* If the result is a simple type (xs:int,etc.) then return RetVal instead of Element name matching the procedure
			 * */

			if (xqType.isSimple()) {            	
				this.ending = false;
			} else { 
				/* If the schema name matches the characteristics of a no external schema or the number of
				 * output parameters/ReturnSets is other than one then use the derived result type default as the ElementName.
				 */
				if ((xqType.schemaName() != null) && 
						((this.m_operator.getName().asQName().getNamespaceURI().equalsIgnoreCase(xqType.schemaName().asQName().getNamespaceURI())) || 
								(this.procedureCallableWrapper.outputParamList.size() + this.procedureCallableWrapper.outputResultSetCount != 1))) {        	   
					// Returning here defers execution to the next call, which skips this block
					// because begin is already false.
					return getContext().getTokenFactory().createBeginElement(xqType.schemaName(), xqType.schemaName());
				} else {
					/* If an external type is provided when creating the procedure then use the external type to
					 * extract the ElementName of ParameterList.
					 */
					this.externalSchema = true;
					this.ending = false;
					this.procedureCallableWrapper.externalSchema = true;
				}
			}                   
		} 

		if (!isInitialized) {
			// Call the procedure, bind input variables and execute
			this.procedureCallableWrapper.executeQuery(this.m_subIters, this.auditRecord);
			// Mark as initialized
			this.isInitialized = true;
			// Get Parameter list fields into our buffer      
			this.tokenList = new Token[4];
			// Get ret value
			this.streamBuilder = this.procedureCallableWrapper.getNextReturnValue(this.tokenList);
		}                
		Token returnToken = null;

		// Each pass takes a token from the stream builder or the buffer. A null token means this
		// return value is spent, so rows are counted and the next value is fetched until none is
		// left.
		if (streamBuilder != null || tokenList[0] != null) {
			do {            
				if (this.streamBuilder != null) {
					returnToken = this.streamBuilder.fetchNext();
				}
				else if (this.currentTokenIdx < 4) 
				{ // still have parameter to check?
					if (! this.ending) {
						// Parameter list is in the cursor which should be at limit
						returnToken = this.tokenList[2];
						// Jumping to 4 makes the next pass treat this buffer as spent.
						this.currentTokenIdx = 4;
					} else {
						// Slots are read in order 0 to 3, and a null slot ends the buffer early.
						returnToken = this.tokenList[this.currentTokenIdx];
						this.currentTokenIdx++;
					}
				}

				if (returnToken != null) {
					return returnToken;
				} else {
					// count rows for audit
				    if (this.noRows >= 0 && this.streamBuilder != null && this.streamBuilder.sb != null)
				        this.noRows += this.streamBuilder.sb.getRowCount();
					
				    // Must get next streambuilder 
					this.currentTokenIdx = 0;
					// A fresh buffer keeps slots from the previous value from being read again.
					this.tokenList =  new Token[4];
					this.streamBuilder = this.procedureCallableWrapper.getNextReturnValue(this.tokenList);                 
				} 
			} while (this.streamBuilder != null || tokenList[0] != null);
		}

		// The end element is returned on one call, and the following call reaches the else branch,
		// closes the session and returns null.
		if (this.ending) {
			this.ending = false;
			return getContext().getTokenFactory().createEndElement();
		} else {
			closeSession();
			return null;
		}
	}

	/**
	 * The deallocator is removed from the closer before it is closed, so the closer does not close
	 * it again. The finally block clears it even if close throws.
	 */
	private void closeSession() throws XQueryException {
		this.procedureCallableWrapper = null;

		if (resourceDeallocator != null) {
			m_context.getResourceCloser().removeResource(resourceDeallocator);
			try {                    
				this.resourceDeallocator.close();
			} finally {
				this.resourceDeallocator = null;
			}
		}           
	}

	public void deinit() throws XQueryException 
    {
        closeSession();
        this.resourceDeallocator = null;
        this.isInitialized = false;
        this.begin = true;
        this.ending = true;
        // check for audit
        AuditEvent auditEvent = m_context.getAuditEvent();
        // The audit record is added to the event and then dropped; init creates a new one for the
        // next run. Elapsed time is cast to int.
        if (this.noRows >= 0)
            this.auditRecord.add(AuditProperties.QUERY_WRAPPERS_PROCEDURE_ROWS, new Integer(this.noRows));
        if (this.timer != null)
            this.auditRecord.add(AuditProperties.QUERY_WRAPPERS_PROCEDURE_TIME, new Integer((int)this.timer.getElapsed()));
        auditEvent.add(this.auditRecord);
        this.auditRecord = null;
	}

    public static class ResourceDeallocator implements CloseableResource 
    {
        private final ProcedureAdapter.CallableWrapper procedureAdapter;
        private boolean isOpen;

        private ResourceDeallocator(ProcedureAdapter.CallableWrapper procedureAdapter) 
        {
            this.procedureAdapter = procedureAdapter;
            this.isOpen = true;
        }

        public void close() throws XQueryException 
        {
            // close is idempotent. If the adapter's close throws, isOpen stays true, so a later
            // close tries again.
            if (!this.isOpen) return;  // Already closed, return quietly
            if (logger.isLoggable(Level.FINER)) logger.finer("Closing resource: " + procedureAdapter);
            procedureAdapter.close();  // This might throw
            isOpen = false;
        }
    }
}
