package weblogic.xml.query.xdbcimpl;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.IteratorAlreadyOpenException;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.TokenSourceWrapperIterator;
import weblogic.xml.query.parsers.TokenIteratorAdaptor;
import weblogic.xml.query.parsers.XMLInputStreamAdaptor;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.core.QueryIterator;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.streams.Materializer;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/** Implements the XDBC PreparedStatement API.
  */
public class XQueryPreparedStatementImpl 	extends XqueryStatement
						implements PreparedStatement
{

   /** Construct a PreparedStatement and prepares the given query text.
    *
    * @param con a Connection
    * @param queryText the query text
    * @param defaultURI the base URI
    * @param attrs the XDBC attributes
    **/
   public XQueryPreparedStatementImpl(Connection con, 
									  String queryText,
									  String defaultURI,
									  XDBCAttributes attrs )
		  throws XQueryException
	  {
		  super(con, defaultURI, attrs);
		  
		  //Declare var to contain timeout value (empty if no timeout
          //is set)
		  ExternalVariable tmoVar = 
			  new ExternalVariable(m_context,CompilerConstants.TIMEOUT_VAR);
		  tmoVar.setType(XQueryType.INTEGER_QUES);
		  m_context.addVariable(tmoVar);
		  prepare(queryText);
	  }

    protected XQueryPreparedStatementImpl(Connection con, Context context)
    {
       super(con,context);
    }

    /** Always throws XQueryException becauae the text of a prepared statement
      * may not be defined after the statement has been created.
      */
    public TokenIterator executeQuery(String text)
            throws XQueryException
    {
        throw XQuerySystemException.XDBC.create(
                "Prepared statement already defined" );
    }
     
    /** Iterates through all free variables and depending on their 
      * number of instances and whether they are used within a loop, 
      * determines whether the variables' values should be 
      * materialized.
      */
    protected void createVarBindings() throws XQueryException {
        // free external variables
        List freeVars = (new ArrayList(m_opt_expression.
                                         getFreeVariables(
                                              '\u0004')));
        freeVars = CompilerTools.sortVariablesByName(freeVars);
        m_varBindings = 
            new QueryIterator.VarBindings[freeVars.size()];
      
        int n = 0;
        for(Iterator i = freeVars.iterator(); i.hasNext(); ) {
            weblogic.xml.query.compiler.ExternalVariable var =
                (weblogic.xml.query.compiler.ExternalVariable)i.next();
            boolean materialization = false;
                    
            if (var.getRTVariables().length > 1) {
                materialization = true;
            }
      
            // if variable is used in iterative loop, it must be 
	    // materialized
            if (m_opt_expression.usesInsideLoop(var)) {
                materialization = true;
            }
            
            m_varBindings[n++] =
                new QueryIterator.VarBindings(var, var.getRTVariables(),
                                                 materialization);
            var.realResetRTVariables();
        }
    }


    /** @return a clone of this prepared statement
      */
    public PreparedStatement cloneStatement()
	throws XQueryException
    {
	if(m_iterator.isOpen())
	    throw new IteratorAlreadyOpenException();

	final Context clone_execution_context = new Context(m_context,true);
	final CloneXQueryPreparedStatementImpl result =
	    new CloneXQueryPreparedStatementImpl(m_connection,
						 clone_execution_context);
	result.m_execution_context = clone_execution_context;
	result.m_compile_time = m_compile_time;
	final List externalVars =
	  CompilerTools.sortVariablesByName(new ArrayList(m_externalVariables));


	result.m_varBindings =
	    new QueryIterator.VarBindings[m_varBindings.length];
	CloningContext cloneContext = new CloningContext(result.m_context);
	result.m_externalVariables = new HashSet();
	for(int i = 0; i < m_varBindings.length; i++) {
	    final ExternalVariable oldvar =
		(ExternalVariable)externalVars.get(i);
	    final ExternalVariable newvar =
		new ExternalVariable(result.m_context,oldvar.getName());
	    newvar.setType(oldvar.returnType(false));
	    newvar.setSourceLocation(oldvar.getSourceLocation());
	    result.m_externalVariables.add(newvar);
	    result.m_context.addVariable(newvar);
	    result.m_varBindings[i] =
		m_varBindings[i].copy(cloneContext, newvar);
	}
	result.m_type = m_type;
	result.m_opt_expression = m_opt_expression;
	result.m_norm_expression = m_norm_expression;
	result.m_uri = m_uri;
	try {
	    QueryTerminator qt =
		m_execution_context.getQueryTerminator();
	    if(qt != null)
		result.m_execution_context.
		    setQueryTerminator((QueryTerminator)
				       cloneContext.getCloneFor(qt));
	    result.m_iterator =
		m_iterator.clone(result.m_varBindings,
				 cloneContext);
	} catch (CloneNotSupportedException e) {
	    XQuerySystemException.XDBC.raise(e,e.getMessage());
	}
	  
	return result;
    }

    /** Returns the compilation time of the prepared statement.
      * @return compilation time for the prepared statement
      */
    public int getCompilationTime()
    {
	return m_compile_time;
    }
    
    /** Does nothing; the query is prepared when the PreparedStatement
      * is created.
      */
    public void compileQuery() throws XQueryException
    {
    }
    
    /** Executes the PreparedStatement without a timeout.
      * @see #executeQuery(int)
      */
    public TokenIterator executeQuery() throws XQueryException
    {
		//An empty timeout value means no timeout
		setComplex(CompilerConstants.TIMEOUT_VAR, EmptyIterator.INSTANCE);
	
		// Call preQuery
		executeQueryPre();
	
		return m_iterator;
    }


	/** Executes the PreparedStatement.  The external variables
      * are repeatedly changed and executeQuery repeatedly called.
      *
      * @param timeout aborts query processing (if it is still running) 
      * after the timeout has passed.  A timeout not greater than zero
      * executes the query without a timeout.
      * @return the results of the query.
      * @exception XQueryException Query timed out or there is an 
      *            internal query processing error.
      */
    public TokenIterator executeQuery(int timeout) throws XQueryException
    {
    
		if (timeout <= 0) 
		{
		    return executeQuery();
		}
	
		setInteger(CompilerConstants.TIMEOUT_VAR, timeout);
    
		// Call preQuery
		executeQueryPre();
		
		scheduleTimeout(timeout);
	
		return m_iterator;   
    }


    /** Returns the result of the Query Statement as an XMLInputStream.
      *
      * @return an XMLInputStream containing the query result
      */
    public XMLInputStream executeQueryToStream()
	throws XQueryException, XMLStreamException
    {
	return
	    TokenIteratorAdaptor.getXMLInputStream(executeQuery());
    }

    /** Returns the result of the Query Statement as an XMLInputStream.
      *
      * @param timeout the time-out for executing the query
      * @return an XMLInputStream containing the query result
      */
    public XMLInputStream executeQueryToStream(int timeout)
	throws XQueryException, XMLStreamException
    {
	return
	    TokenIteratorAdaptor.getXMLInputStream(executeQuery(timeout));
    }
    

    /** 
      * Marks the named external variable as carrying node ids and
      * re-optimizes the query.
      */
    public void declareExternalVariableWithNodeIds(QNameToken name) 
            throws XQueryException
    {
        if (m_iterator.isOpen()) {
            throw new IteratorAlreadyOpenException();
        }

        ExternalVariable variable = 
            ((ExternalVariable)m_context.getVariable(name)); 

        if (variable != null) {
            variable.setNodeIds(true);
            optimize(null);
            return;
        }

        if (!name.equals(CompilerConstants.DOT_VAR)) {
	    XQueryDynamicException.DYNAMIC_CTX_VAL_UNDEF.raise(name);
        } 
	else {
	    XQueryDynamicException.CURRENT_NODE_UNDEF.raise();
	}
    }

    public void declareCurrentNodeWithNodeIds() 
        throws XQueryException {
        declareExternalVariableWithNodeIds(CompilerConstants.DOT_VAR);
    }

    public boolean isCurrentlyExecuting() {
        if (m_iterator != null && m_iterator.isOpen()) {
            return true;
        }

        return false;
    }

    public boolean createsNewNodes() 
        throws XQueryException {
        return m_opt_expression.createsNewNodes();
    }

    public boolean hasUnboundCurrentNode()
	throws XQueryException
    {
	for(Iterator i = m_externalVariables.iterator(); i.hasNext(); ) {
	    QNameToken name =((Variable)i.next()).getName();	
	    if(CompilerConstants.DOT_VAR.equals(name))
		return true;
	}
	return false;
    }

     /** Sets the value of the named external variable to the xsd:boolean given.
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setBoolean(QNameToken name, boolean x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setBoolean(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setBoolean(javax.xml.namespace.QName name, boolean x)
            throws XQueryException
    {
        setBoolean(m_tokenFactory.createQName(name), x);
    }

    /** Convenience method. Does the same as setBoolean(QNameToken, boolean).
      */
    public void setBoolean(String name, boolean x)
            throws XQueryException
    {
        setBoolean(m_tokenFactory.createQName(name), x);
    }

    /** Sets the value of the named external variable to the untypedAtomic given.
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setCharData(QNameToken name, String x)
            throws XQueryException
    {
		     //run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setCharData(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setCharData(javax.xml.namespace.QName name, String x)
            throws XQueryException
    {
        setCharData(m_tokenFactory.createQName(name), x);
    }

    /** Convenience method. Does the same as setCharData(QNameToken, String).
      */
    public void setCharData(String name, String x)
            throws XQueryException
    {
        setCharData(m_tokenFactory.createQName(name), x);
    }

     /** 
      * Sets the value of the named external variable to the 
      * decimal value given.
      */
    public void setDecimal(QNameToken name, BigDecimal x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setDecimal(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
	 *
	 * @param name the name of the external
	 * @param x    the value to be passed to the corresponding external
	 * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
	 * @throw  XQueryException if there is an internal query processing error
	 */
    public void setDecimal(javax.xml.namespace.QName name, BigDecimal x)
            throws XQueryException
    {
        setDecimal(m_tokenFactory.createQName(name), x);
    }

	/** Convenience method. Does the same as setDecimal(QNameToken, BigDecimal).
	 */
    public void setDecimal(String name, BigDecimal x)
            throws XQueryException
    {
        setDecimal(m_tokenFactory.createQName(name), x);
    }


    /** 
      * Sets the value of the named external variable to the 
      * int value given.
	  */
    public void setInteger(QNameToken name, int x)
            throws XQueryException
    {
	//run-time errors
	if (isCurrentlyExecuting())
	    throw new IteratorAlreadyOpenException();

	ParameterizedStatement.setInteger(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setInteger(javax.xml.namespace.QName name, int x)
            throws XQueryException
    {
        setInteger(m_tokenFactory.createQName(name), x);
    }

    /** Convenience method. Does the same as setInteger(QNameToken, int).
      */
     public void setInteger(String name, int x)
            throws XQueryException
    {
        setInteger(m_tokenFactory.createQName(name), x);
    }

    /** 
      * Sets the value of the named external variable to the 
      * double value given.
      */
    public void setDouble(QNameToken name, double x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setDouble(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setDouble(javax.xml.namespace.QName name, double x)
            throws XQueryException
    {
        setDouble(m_tokenFactory.createQName(name), x);
    }

    /** Convenience method. Does the same as setDouble(QNameToken, double).
      */
    public void setDouble(String name, double x)
            throws XQueryException
    {
        setDouble(m_tokenFactory.createQName(name), x);
    }

     /** 
      * Sets the value of the named external variable to the 
      * float value given.
      */
    public void setFloat(QNameToken name, double x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setFloat(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
	 *
	 * @param name the name of the external
	 * @param x    the value to be passed to the corresponding external
	 * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
	 * @throw  XQueryException if there is an internal query processing error
	 */
    public void setFloat(javax.xml.namespace.QName name, double x)
            throws XQueryException
    {
        setFloat(m_tokenFactory.createQName(name), x);
    }

	/** Convenience method. Does the same as setFloat(QNameToken, double).
	 */
    public void setFloat(String name, double x)
            throws XQueryException
    {
        setFloat(m_tokenFactory.createQName(name), x);
    }

    /** 
      * Sets the value of the named external variable to the 
      * String value given.
      */
    public void setString(QNameToken name, String x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setString(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param x    the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setString(javax.xml.namespace.QName name, String x)
            throws XQueryException
    {
        setString(m_tokenFactory.createQName(name), x);
    }

    /** Convenience method. Does the same as setString(QNameToken, String).
      */
    public void setString(String name, String x)
            throws XQueryException
    {
      setString(m_tokenFactory.createQName(name), x);
    }

    /** 
      * Sets the value of the named external variable to the 
      * URI given.
      */
    public void setURI(QNameToken name, String x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setURI(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
	 *
	 * @param name the name of the external
	 * @param x    the value to be passed to the corresponding external
	 * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
	 * @throw  XQueryException if there is an internal query processing error
	 */
    public void setURI(javax.xml.namespace.QName name, String x)
            throws XQueryException
    {
        setURI(m_tokenFactory.createQName(name), x);
    }

	/** Convenience method. Does the same as setURI(QNameToken, String).
	 */
    public void setURI(String name, String x)
            throws XQueryException
    {
        setURI(m_tokenFactory.createQName(name), x);
    }

     /** 
      * Sets the value of the named external variable to the 
      * date given as a String.
      */
    public void setDate(QNameToken name, String x)
            throws XQueryException
    {
         //run-time errors
		if (isCurrentlyExecuting())
		    throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setDate(name, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
	 *
	 * @param name the name of the external
	 * @param x    the value to be passed to the corresponding external
	 * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
	 * @throw  XQueryException if there is an internal query processing error
	 */
    public void setDate(javax.xml.namespace.QName name, String x)
            throws XQueryException
    {
        setDate(m_tokenFactory.createQName(name), x);
    }

	/** Convenience method. Does the same as setDate(QNameToken, String).
	 */
    public void setDate(String name, String x)
            throws XQueryException
    {
        setDate(m_tokenFactory.createQName(name), x);
    }

     /** 
      * Sets a named external variable to an atomic value of the named type.
      */
    public void setAtomic(QNameToken name, QNameToken typename, String x)
            throws XQueryException
    {
		//run-time errors
		if (isCurrentlyExecuting())
			throw new IteratorAlreadyOpenException();

		ParameterizedStatement.setAtomic(name, typename, x, m_context);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param typename    the name of the data type of the parameter
      * @param x    the value to be passed to the corresponding external
      * @throws  XQueryException if there is an internal query processing error
      */
    public void setAtomic(javax.xml.namespace.QName name, 
	      QNameToken typename, String x)
		    throws XQueryException
    {
        setAtomic(m_tokenFactory.createQName(name), typename, x);
    }

      /** Convenience method. Does the same as setAtomic(QNameToken, QNameToken, String).
      */
    public void setAtomic(String localname, QNameToken typename, String x)
		    throws XQueryException
    {
        setAtomic(m_tokenFactory.createQName(localname), typename, x);
    }

     /** 
      * Sets a named external variable to an atomic value of the type
      * named by a QName.
      */
    public void setAtomic(QNameToken name, javax.xml.namespace.QName typename, String x)
            throws XQueryException
    { 
        setAtomic(name, m_tokenFactory.createQName(typename), x);
    }

    /** Sets the value of the named external variable using a QName
	 *
	 * @param name the name of the external
	 * @param typename    the name of the data type of the parameter
	 * @param x    the value to be passed to the corresponding external
	 * @throws  XQueryException if there is an internal query processing error
	 */
    public void setAtomic(javax.xml.namespace.QName name, 
	       javax.xml.namespace.QName typename, String x)
		    throws XQueryException
    {   
         setAtomic(m_tokenFactory.createQName(name), 
		   m_tokenFactory.createQName(typename),
		   x);
    }

	/** Convenience method. Does the same as setAtomic(QNameToken, QName, String).
	 */
    public void setAtomic(String localname, javax.xml.namespace.QName typename, String x)
		    throws XQueryException
    {
        setAtomic(m_tokenFactory.createQName(localname),
		   m_tokenFactory.createQName(typename),
		   x );
    }

    /** Sets the value of a complex-typed external variable with the specified
        qualified name.
	 * The TokenSource will be accessed during subsequent executions of the
	 * query.
	 *
	 * @param name the name of the external
	 * @param source a TokenSource representing each execution of the query.
	 * The same TokenSource will be accessed during all executions of the
	 * prepared statement, unless this method is called again
	 * @throws  XQueryException if there is an internal query processing error
	 */
    public void setComplex(QNameToken name, TokenSource source)
	throws XQueryException
	    {
	setComplex(name, new TokenSourceWrapperIterator(m_context,source));
	}

    public void setComplex(javax.xml.namespace.QName name, TokenSource
	    source) throws XQueryException
    { 
      setComplex(m_tokenFactory.createQName(name),
		 new TokenSourceWrapperIterator(m_context,source));
    }

    public void setComplex(String localname, TokenSource
	    source) throws XQueryException
    { 
	setComplex(m_tokenFactory.createQName(localname),
		   new TokenSourceWrapperIterator(m_context,source));
    }

     /** 
      * Sets a named external variable of complex type to the value returned by the iterator 
	  * given.
      * @param name        The name of the of the external.
      */
    public void setComplex(QNameToken name, TokenIterator it)
            throws XQueryException
    {
		//run-time errors
		if (m_iterator != null && m_iterator.isOpen())
			throw new IteratorAlreadyOpenException();
	 
		ExternalVariable variable = 
				((ExternalVariable)m_context.getVariable(name));
    
		if (variable != null)
		{	
			variable.checkIfTyped();
			variable.setValue(it);
		}

    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param it   the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setComplex(javax.xml.namespace.QName name, TokenIterator it)
            throws XQueryException
    { 
		setComplex(m_tokenFactory.createQName(name), it);
    }

    /** Convenience method. Does the same as setComplex(QNameToken, TokenIterator).
      */
    public void setComplex(String name, TokenIterator  it)
		    throws XQueryException
    {
        setComplex(m_tokenFactory.createQName(name), it);
    }

    public void setComplex(QNameToken name, InputStream is)
            throws XQueryException, IOException
    {
		if (m_iterator != null && m_iterator.isOpen())
			throw new IteratorAlreadyOpenException();

		TokenIterator it = null;

        it = Materializer.createTokenIterator(m_context, 
					     m_context.getTokenFactory(), 
					     is);
		setComplex(name, it);
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param is   the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setComplex(javax.xml.namespace.QName name, InputStream is)
		    throws XQueryException, IOException
    {
		setComplex(m_tokenFactory.createQName(name), is);
    }

    /** Convenience method. Does the same as setComplex(QNameToken, InputStream).
      */
    public void setComplex(String name, InputStream is)
		    throws XQueryException, IOException
    {
        setComplex(m_tokenFactory.createQName(name), is);
    }

    public void setComplex(QNameToken name, XMLInputStream stts)
            throws XQueryException, XMLStreamException
    {
	setComplex(name, XMLInputStreamAdaptor.getTokenIterator(stts, m_context, 
								m_context.getTokenFactory(),
								null));
    }

    /** Sets the value of the named external variable using a QName
      *
      * @param name the name of the external
      * @param stts the value to be passed to the corresponding external
      * @throw  IteratorAlreadyOpenException if value is set during iterator runtime
      * @throw  XQueryException if there is an internal query processing error
      */
    public void setComplex(javax.xml.namespace.QName name, XMLInputStream stts)
            throws XQueryException, XMLStreamException
    { 
        setComplex(m_tokenFactory.createQName(name), stts);
    }

    /** Convenience method. Does the same as setComplex(QNameToken, XMLInputStream).
      */
    public void setComplex(String name, XMLInputStream  stts)
		    throws XQueryException, XMLStreamException
    {
        setComplex(m_tokenFactory.createQName(name), stts);
    }

     /** 
      * Sets the value of the current node.
      */
    public void setCurrentNode(TokenIterator it)
            throws XQueryException
    {
		setComplex(CompilerConstants.DOT_VAR, it);
    }

	/** Terminates this execution of the query after the given
     * timeout period.
	 * @param timeoutMillis timeout period
	 */
	protected void scheduleTimeout(int timeoutMillis)
	{

		CloseableResource res = m_connection.terminateAfter(this,timeoutMillis);
		m_context.getResourceCloser().registerResource(res,res);
	}
 
}
