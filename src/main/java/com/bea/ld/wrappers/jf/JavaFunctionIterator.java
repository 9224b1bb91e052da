package com.bea.ld.wrappers.jf;

import com.bea.ld.wrappers.jf.exceptions.JFWrapperException;
import com.bea.ld.wrappers.jf.marshall.UdfMarshallUnMarshallFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Logger;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Timer;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;

/**
 * Calls a static Java method that is registered as a native operator. The call is made lazily on
 * the first fetch, and the marshalled result is then streamed token by token.
 */
public class JavaFunctionIterator extends FirstOrderIterator {
	protected String m_className = null;
	protected String m_methodName = null;
	protected Class m_simpleTokenClass;
	private boolean m_done = false;
	TokenSource _resultIterator;
	private static Logger logger = Logger.getLogger( JavaFunctionIterator.class.getName() );
	
	/**
	 * Create a new JavaFunctionIterator with no specified method
	 */
	public JavaFunctionIterator(Context inContext, TokenIterator[] inSubIters)
			throws ClassNotFoundException {
		this(inContext, inSubIters, null, null);
	}

	/**
	 * Initialize the JavaFunctionIterator with the specified method.
	 */
	public JavaFunctionIterator(Context inContext, TokenIterator[] inSubIters,
			String inClassName, String inMethodName)
			throws ClassNotFoundException {
		super(inContext, inSubIters);

		setMethod(inClassName, inMethodName);
	}

	/**
	 * Set the class and method with which to evaluate the specified function.
	 */
	public void setMethod(String inClassName, String inMethodName) {
		m_className = inClassName;
		m_methodName = inMethodName;	
	}


	/**
Converts all java parameters (tokens) into their respective java objects.
Invokes the Java Method using Reflection. marshalls the result for delivery to
the query-client
	 */
	public void exec() throws XQueryException {
		AuditEvent ae = m_context.getAuditEvent();
		AuditRecord ar = new AuditRecord();
		try {
			// The arity is used both to look up the overload and to size the argument array, so
			// the three values must agree.
			int arityIs = m_operator.getArity();
			UdfMarshallUnMarshallFactory udfFactory = new UdfMarshallUnMarshallFactory();
			logger.fine( "The operator name is " + m_operator.getName().serialize()
					+ " The parameter length is is " + arityIs );
			// get the method from the context. We shall not get the java class
			// from the context as the method itself must be static.
			Method method = (Method) m_context.getOperatorManager().getNativeOperator(
					m_operator.getName(), arityIs);
			logger.fine( " The method in class  " + (method != null ? method.getDeclaringClass().getName()
					: "The nethod is null") );
			// reportException always throws, so after this point the method is non-null.
			if (method == null) {
				logger.fine( "JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION "
						+ m_operator.getName().serialize() );
				reportException( JFWrapperException.JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION
						.create(m_operator.getName().serialize(), "",
								m_sourceLoc), method, ae, ar );
			}
			if (ae.isAudited( AuditProperties.QUERY_WRAPPERS_JAVA_NAME )) {
				ar.add( AuditProperties.QUERY_WRAPPERS_JAVA_NAME, method.toString() );
			}
			// Determine if the method is static
			if (!Modifier.isStatic(method.getModifiers())) {
				logger.fine( "JAVA_FUNCTION_METHOD_NOT_STATIC "
						+ m_operator.getName().serialize() );
				reportException( JFWrapperException.JAVA_FUNCTION_METHOD_NOT_STATIC
						.create(m_operator.getName().serialize(),
								m_sourceLoc), method, ae, ar  );
			}
			Class[] paramTypes = method.getParameterTypes();
			Class returnTypes = method.getReturnType();
			if (paramTypes.length != arityIs) {
				logger.fine( "JAVA_FUNCTION_PARAM_MISMATCH "
						+ m_operator.getName().serialize() );
				reportException(JFWrapperException.JAVA_FUNCTION_PARAM_MISMATCH
						.create(m_operator.getName().serialize(),
								m_sourceLoc), method, ae, ar  );
			}

			Object[] args = new Object[arityIs];
			// If there are fewer sub-iterators than the arity, no argument is unmarshalled and
			// every entry stays null.
			for (int i = 0; i < arityIs && arityIs <= m_subIters.length; i++) {
				TokenIterator paramItr = m_subIters[i];
				Token paramToken = paramItr.peekNext();
				XQueryType paramTokenType = null;
				// check to see if the peek next is null. if it is null get the
				// type from the operator. This is possible for an anyType
				// coming in
				if (paramToken != null) {
					paramTokenType = paramToken.getXQueryType(m_context);
				} else {
					paramTokenType = m_operator.getTypeNthArgument(i).primeType();
				}

				// The parameter's class loader is the one of the declaring class, so user types
				// resolve the same way as in the method itself.
				args[i] = udfFactory.unmarshallUdf(m_context, paramItr,
						paramTokenType, paramTypes[i],
						method.getDeclaringClass().getClassLoader(),
						m_sourceLoc);

			}
			
			// Each parameter was just handled.  Now add info to the log record
	        if (ae.isAudited(AuditProperties.QUERY_WRAPPERS_JAVA_PARAMETERS)
	                && args.length > 0) {
	            // If there are no parameters, then don't bother with empty list
	            String[] params = new String[args.length];
	            for (int i = 0; i < args.length; i++) {
	                // A null argument is audited as an empty string, so it looks the same as an
	                // empty string argument.
	                params[i] = args[i] != null ? args[i].toString() : "";
	            } // input paremeters array

	            ar.add(AuditProperties.QUERY_WRAPPERS_JAVA_PARAMETERS, params);
	        } 

			Timer timer = null;
	        if (ae.isAudited(AuditProperties.QUERY_WRAPPERS_JAVA_TIME)) {
	            timer = new Timer();
	            timer.start();
	        }
			Object result = null;
			try {
				// A null receiver is valid only because the method was checked to be static above.
				result = method.invoke(null, args);
				logger.fine( " The method invoked" + (method != null ? method.getName() : "The nethod is null") );
			} catch (IllegalAccessException e) {
				logger.fine( "JAVA_FUNCTION_PARAM_UNMARSHAL "
								+ m_operator.getName().serialize() );
				reportException(JFWrapperException.JAVA_FUNCTION_PARAM_UNMARSHAL
						.create(e.getCause(), m_operator.getName()
								.serialize(), m_sourceLoc), method, ae, ar  );
			} catch (IllegalArgumentException e) {
				logger.fine( "JAVA_FUNCTION_INVOKE_FAILED_INVALID_PARAMETERS "
								+ m_operator.getName().serialize() );
				reportException(JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED_INVALID_PARAMETERS
						.create(e.getCause(), m_operator.getName()
								.serialize(), m_sourceLoc), method, ae, ar  );
			} catch (InvocationTargetException e) {
				logger.fine( "JAVA_FUNCTION_INVOKE_FAILED "
								+ m_operator.getName().serialize() );
				reportException(JFWrapperException.JAVA_FUNCTION_INVOKE_FAILED
						.create(e.getCause(), m_operator.getName()
								.serialize(), m_sourceLoc), method, ae, ar  );
			}
			
            if (timer != null) {
                timer.stop();
                // The elapsed time is truncated to an int for the audit record.
                ar.add(AuditProperties.QUERY_WRAPPERS_JAVA_TIME, new Integer((int) timer.getElapsed()));
            }
            if (ae.isAudited(AuditProperties.QUERY_WRAPPERS_JAVA_RESULT)) {
                ar.add(AuditProperties.QUERY_WRAPPERS_JAVA_RESULT,
                        result != null ? result.toString() : "");
            }
			
			// Marshalling the result
			_resultIterator = udfFactory.marshallUdf(m_context, m_tokenFactory,
					result, returnTypes, method.getDeclaringClass()
							.getClassLoader(), m_operator.getReturnType(),
					m_sourceLoc);
			
			// A result that could not be marshalled is treated as an error.
			if ( _resultIterator == null )
			{
				logger.fine( "JAVA_FUNCTION_RESULT_MARSHAL "
								+ method.getName() );
				reportException(JFWrapperException.JAVA_FUNCTION_RESULT_MARSHAL
						.create(method.getName(), "", m_sourceLoc), method, ae, ar  );
			}
			// This is reached only with a non-null iterator, because reportException throws.
			_resultIterator.open();
            // m_done is set only after a successful open, so a failed exec runs again on the next
            // fetch.
            m_done = true;

		} finally {
		    // The record is added in finally, so failures and their exception messages are audited
		    // too.
		    ae.add(ar);
		}
	}
	/**
	 * Add the exception msg just in case the audit event has requested for the exception message.
	 * @param xqe
	 * @throws XQueryException
	 */
	private void reportException(XQueryException xqe, Method method, AuditEvent ae, AuditRecord ar ) throws XQueryException
	{
        if (ae.isAudited(AuditProperties.QUERY_WRAPPERS_JAVA_EXCEPTION)) 
        {
        	// The function name is added only if it is not audited separately. This gives one name
        	// entry when an exception is audited, and none when the method was never found.
        	ar.add(AuditProperties.QUERY_WRAPPERS_JAVA_EXCEPTION, xqe.getMessage() );
        	// if no one has requested for the java function name, add it here.
        	if ( !ae.isAudited(AuditProperties.QUERY_WRAPPERS_JAVA_NAME) && method != null )
        	{
        		ar.add( AuditProperties.QUERY_WRAPPERS_JAVA_NAME, method.toString() );
        	}
        }
        throw xqe;	
	}
	
	final protected Token fetchNext() throws XQueryException {
		// The first fetch triggers exec, and later fetches only drain the result.
		if (!m_done)
			exec();

		return _resultIterator.next();

	}

	public void deinit() throws XQueryException {
		if (_resultIterator != null)
			_resultIterator.close();
		// Resetting m_done means that reusing the iterator after deinit invokes the Java method
		// again.
		m_done = false;
	}
}
