package weblogic.xml.query.operators;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.runtime.util.OperatorMap;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.HashFactory;

/**
 * Contains the operators for the compiler and runtime.
  *
 */
public class OperatorManager implements UserDefinedFunctionExpressionCache {

	protected static final Logger logger =
        Logger.getLogger(OperatorManager.class.getName());

	private static OperatorManager defaultInstance; // stores the default instance
	private static OperatorMap arith = new OperatorMap();
	private static OperatorMap cmp = new OperatorMap();

	/**
	 * Returns the shared map of comparison functions.
	 */
	public static OperatorMap getCmpMap() {
		return cmp;
	}

	public static OperatorMap getArithMap() {
		return arith;
	}

	public static synchronized OperatorManager getDefaultInstance() {
		if (defaultInstance == null)
			defaultInstance = new OperatorManager();

		return defaultInstance;
	}

	private OperatorManager() {

		if(logger.isLoggable(Level.FINE))
			logger.fine("Created Default Operator Manager "+(++counter)+" HC: "+hashCode());

		parent = null;
		operators = HashFactory.createSafeMap();
		userDefinedFunctionLRUCache = new LinkedList();
		registerAdapters();
	}

	private static int UDF_PLAN_CACHE_SIZE;
	private static final int UDF_PLAN_CACHE_SIZE_DEFAULT = 64;

	static {
		String udfLRUSize = System.getProperty("ld.udf.lru.size");
		if (udfLRUSize != null) {
      try {
			  UDF_PLAN_CACHE_SIZE = Integer.parseInt(udfLRUSize);
      } catch(NumberFormatException nfe) {
        UDF_PLAN_CACHE_SIZE = UDF_PLAN_CACHE_SIZE_DEFAULT;
      }
		} else {
			UDF_PLAN_CACHE_SIZE = UDF_PLAN_CACHE_SIZE_DEFAULT;
		}

	}

	private static int counter = 0;

	public OperatorManager(OperatorManager parent) {
		this(parent, true);
	}

	/**
	 * Holds a reference to the operator manager's parent, i.e., if you think of OpManagers as
	 * scopes, the parent is the enclosing scope of the current operator manager. If an operator
	 * cannot be found locally, the search flows to the parent.
	 */
	protected OperatorManager parent;


	/**
	 * Maps a key of arity + serialized QName to operator objects.
	 */
	protected Map operators; // stores all the operators in this context.

	private LinkedList userDefinedFunctionLRUCache; // LRU list of keys of non-recursive udfs with cached optimized bodies

	protected Map initializedStaticAdapters;

	protected Map initializedDynamicAdapters;


	/**
	 * Controls whether adapters are initialized eagerly on construction
	 * or only on first use.
	 */
	private boolean lazy = true;

	protected OperatorManager(OperatorManager parent, boolean initializeState ) {
		this.parent = parent;

		if(logger.isLoggable(Level.FINE))
			logger.fine("Created Operator Manager "+(++counter)+" Kind: "+getClass().getName()+" HC: "+hashCode() + " Parent OM: " + (parent==null?"null":(new Integer(parent.hashCode()).toString()))+"");

		if (initializeState) {
			operators = HashFactory.createSafeMap();
			userDefinedFunctionLRUCache = new LinkedList();

			if (!lazy)
				initializeAdapters();
			else {
				initializedStaticAdapters = HashFactory.createSafeMap();
				initializedDynamicAdapters = HashFactory.createSafeMap();
			}
		}
	}

	public void setParent(OperatorManager newParent) {
		newParent.parent = this.parent;
		this.parent = newParent;
	}



	private static Map registeredStaticAdapters, registeredDynamicAdapters;
	/**
	 * Registers the adapter class names for each annotation type.
	 */
	private static void registerAdapters() {
		registeredStaticAdapters = new HashMap();
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_WEBSERVICE), "com.bea.ld.wrappers.ws.JAXRPCWebserviceAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_LIB_WEBSERVICE), "com.bea.ld.wrappers.ws.JAXRPCWebserviceAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_RELATIONAL_DB), "com.bea.ld.wrappers.rdb.StaticRDBAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_JAVA_FUNCTION), "com.bea.ld.wrappers.jf.StaticJavaFunctionAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_LIB_JAVA_FUNCTION), "com.bea.ld.wrappers.jf.StaticJavaFunctionAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_STORED_PROCEDURE), "com.bea.ld.wrappers.procedure.ProcedureAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_LIB_STORED_PROCEDURE), "com.bea.ld.wrappers.procedure.ProcedureAdapter");
		registeredStaticAdapters.put(new Character(OperatorAnnotation.TYPE_DELIMITED_FILE), "com.bea.ld.wrappers.df.StaticDelimitedFileAdapter");

		registeredDynamicAdapters = new HashMap();
		registeredDynamicAdapters.put(new Character(OperatorAnnotation.TYPE_RELATIONAL_DB), "com.bea.ld.wrappers.rdb.DynamicRDBAdapter");
		registeredDynamicAdapters.put(new Character(OperatorAnnotation.TYPE_SQL_QUERY), "com.bea.ld.wrappers.rdb.DynamicRDBAdapter");
		registeredDynamicAdapters.put(new Character(OperatorAnnotation.TYPE_LIB_RELATIONAL_DB), "com.bea.ld.wrappers.rdb.DynamicRDBAdapter");
		registeredDynamicAdapters.put(new Character(OperatorAnnotation.TYPE_LIB_SQL_QUERY), "com.bea.ld.wrappers.rdb.DynamicRDBAdapter");
	}

	private void initializeAdapters()
	{
		initializedStaticAdapters = HashFactory.createSafeMap();

		Iterator it = registeredStaticAdapters.keySet().iterator();
		while(it.hasNext()) {
			Character adapterType = (Character)it.next();
			Object noa = initializeAdapter((String)registeredStaticAdapters.get(adapterType));
			initializedStaticAdapters.put(adapterType, noa);
		}

		if (logger.isLoggable(Level.FINE))
			logger.fine("Initialized Static Adapters: "+initializedStaticAdapters+ " for Operator Manager " + hashCode());

		initializedDynamicAdapters = HashFactory.createSafeMap();

		it = registeredDynamicAdapters.keySet().iterator();
		while(it.hasNext())
		{
			Character adapterType = (Character)it.next();
			Object dnoa = initializeAdapter((String)registeredDynamicAdapters.get(adapterType));
			initializedDynamicAdapters.put(adapterType, dnoa);
		}

		if (logger.isLoggable(Level.FINE))
			logger.fine("Initialized Dynamic Adapters: "+initializedDynamicAdapters + " for Operator Manager " + hashCode());


	}

	private Object initializeAdapter(String className)
	{
		Object result = null;
		try
		{
			result = Class.forName(className).newInstance();
			setApplicationDependencies((NativeOperatorAdapter)result);
		}
		catch (ClassNotFoundException e)
		{
			logger.warning(e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			logger.warning(e.getMessage());
		}
		catch (InstantiationException e)
		{
			logger.warning(e.getMessage());
		}
		return result;
	}

	protected void setApplicationDependencies(NativeOperatorAdapter noa) {
		if (parent != null) {

		    if (logger.isLoggable(Level.FINE))
			logger.fine("Setting application dependencies");

		    parent.setApplicationDependencies(noa);

		} else {

		    if (logger.isLoggable(Level.FINE))
		    	logger.fine("Parent is null!");
		}
	}


	public void addOperator(Operator operator ) throws XQueryException {
		QNameToken name = operator.getName();
		int arity = operator.getArity();
		String key = arity + name.serialize();

		if( lookupOperator(name, arity ) != null ) // no duplicates
			XQueryStaticException.DUP_FN_QNAME.raise(key);


		OperatorAnnotation annotation = operator.getAnnotation();
		if (annotation != null && operator.getKind() == '\u0003') { // function operator
			annotate(operator);
			if ( (annotation.getType() != OperatorAnnotation.TYPE_XML_FILE)) {
				registerWithAdapter(operator);
			} // else nothing special to do
		}

		operators.put(key, operator);
		if( operator.implementsComparisonOperator() )
			cmp.addFunction( operator );
		if( operator.implementsArithmeticOperator() )
			arith.addFunction( operator );

        if(logger.isLoggable(Level.FINE))
        	logger.fine("Registered operator "+key+ " with OperatorManager "+hashCode());
	}

	/*
	 * Removes a function, as when the module that declared it is unloaded
	 */
	public void removeOperator(QNameToken name, int arity) {
		String key = arity + name.serialize();
		operators.remove(key);
		synchronized(userDefinedFunctionLRUCache) {
			userDefinedFunctionLRUCache.remove(key);
		}
	}

	/*
	 * Imports all currently defined functions
	 */
    public void importOperatorManager(OperatorManager other) {
        operators.putAll(other.operators);
        synchronized(userDefinedFunctionLRUCache) {
            userDefinedFunctionLRUCache.addAll(other.userDefinedFunctionLRUCache);
        }
		Iterator it = other.operators.values().iterator();
		// failures to register a native operator are ignored here
		while(it.hasNext()) {
			Operator op = (Operator) it.next();
			OperatorAnnotation annotation = op.getAnnotation();
			if (annotation != null
				&& annotation.getType() != OperatorAnnotation.TYPE_XML_FILE 
				&& op.getKind() == '\u0003') { // function operator
				try {
					registerWithAdapter(op);
				} catch(Exception e) {
					// ignored
				}
			}
		}
	}

	/*
	 * Stores the new UDFCB.
	 */
	public void putExpression(QNameToken functionName, int arity, Expression functionBody) {
		String key = arity + functionName.serialize();

		Operator op = null;

		OperatorManager currentOperatorManager = this;
        do {
		if(currentOperatorManager.operators != null)
			op = (Operator)currentOperatorManager.operators.get(key);

		if(op != null) {
			if(op.getKind() != '\u0002') // user-defined function
				throw new IllegalStateException(""+op.getKind());

			UserDefinedFunction udf = (UserDefinedFunction)op;
			udf.setOptimizedBody(functionBody);
			if(!udf.isRecursive()) { // recursive functions' bodies are not subject to LRU

				synchronized(currentOperatorManager.userDefinedFunctionLRUCache) {
					if(currentOperatorManager.userDefinedFunctionLRUCache.size() >= UDF_PLAN_CACHE_SIZE) {
						String keyToEvict = (String)currentOperatorManager.userDefinedFunctionLRUCache.removeLast();
						UserDefinedFunction udfToEvict = (UserDefinedFunction)currentOperatorManager.operators.get(keyToEvict);
						udfToEvict.setOptimizedBody(null);

						if(logger.isLoggable(Level.CONFIG))
							logger.config("Evicted "+keyToEvict+" from LRU cache");
					} // end if

					currentOperatorManager.userDefinedFunctionLRUCache.addFirst(key);
					if(logger.isLoggable(Level.CONFIG))
						logger.config("LRU size "+currentOperatorManager.userDefinedFunctionLRUCache.size());
				}
			}

			return;
		}
	       } while( (currentOperatorManager = currentOperatorManager.parent) != null);

	       throw new IllegalStateException( key );
	 }

    public void clearExpressions()
    {
        OperatorManager currentOperatorManager = this;
        do
        {
            if(currentOperatorManager.operators != null)
            {
                synchronized(currentOperatorManager.operators)
                {
                    Iterator it = currentOperatorManager.operators.values().iterator();
                    while(it.hasNext())
                    {
                        Operator op = (Operator)it.next();
                        if(op.getKind() == '\u0002') // user-defined function
                            ((UserDefinedFunction)op).setOptimizedBody(null);
                    }
                }
            }

            if(currentOperatorManager.userDefinedFunctionLRUCache != null)
                synchronized(currentOperatorManager.userDefinedFunctionLRUCache)
                    { currentOperatorManager.userDefinedFunctionLRUCache.clear(); }
        }
        while( (currentOperatorManager = currentOperatorManager.parent) != null);
    }

    public void setAnnotation(Object annotation)
    {
        throw new UnsupportedOperationException();
    }

	// the responsibility of this method is to work with the appropriate proxies in order to have
	// the annotations prepared/seeded.
	private void registerWithAdapter(Operator operator)
		throws XQueryException {
		// extract the annotation from the object and use it to make the proper
		// dispatch.
		OperatorAnnotation annotation = operator.getAnnotation();
		QNameToken name = operator.getName();
		int arity = operator.getArity();
		String key = arity + name.serialize();

		Character adapterType = new Character(annotation.getType());

		if (annotation.getType() == OperatorAnnotation.TYPE_WEBSERVICE
				|| annotation.getType() == OperatorAnnotation.TYPE_JAVA_FUNCTION
				|| annotation.getType() == OperatorAnnotation.TYPE_STORED_PROCEDURE
				|| annotation.getType() == OperatorAnnotation.TYPE_DELIMITED_FILE
				|| annotation.getType() == OperatorAnnotation.TYPE_LIB_WEBSERVICE
				|| annotation.getType() == OperatorAnnotation.TYPE_LIB_JAVA_FUNCTION
				|| annotation.getType() == OperatorAnnotation.TYPE_LIB_STORED_PROCEDURE
				) {
			StaticNativeOperatorAdapter noa;

			synchronized(initializedStaticAdapters) {
			noa = (StaticNativeOperatorAdapter) initializedStaticAdapters.get(adapterType);
			if (noa == null) {
					String adapterClassName = (String)registeredStaticAdapters.get(adapterType);
					if (adapterClassName != null) {
						noa = (StaticNativeOperatorAdapter)initializeAdapter(adapterClassName);
						initializedStaticAdapters.put(adapterType, noa);
					}
			}
			}

			if (noa == null)// should not happen, unless there is a programming error
				throw new IllegalStateException("No registered adapter found for annotation type "
				+ OperatorAnnotation.reportingMatrix[adapterType.charValue()]);
			noa.prepareNativeOperator(name.asQName(), operator.getSignature(), annotation);

		} else if (annotation.getType() == OperatorAnnotation.TYPE_RELATIONAL_DB
				|| annotation.getType() == OperatorAnnotation.TYPE_SQL_QUERY
				|| annotation.getType() == OperatorAnnotation.TYPE_LIB_RELATIONAL_DB
				|| annotation.getType() == OperatorAnnotation.TYPE_LIB_SQL_QUERY) {
			operator.setDuplicates("no"); // also, tell the optimizer that duplicates have to be eliminated
			DynamicNativeOperatorAdapter dnoa;

			synchronized(initializedDynamicAdapters) {
				dnoa = (DynamicNativeOperatorAdapter) initializedDynamicAdapters.get(adapterType);
				if(dnoa == null) {
        	String adapterClassName = (String)registeredDynamicAdapters.get(adapterType);
        	if(adapterClassName != null) {
          	dnoa = (DynamicNativeOperatorAdapter)initializeAdapter(adapterClassName);
          	initializedDynamicAdapters.put(adapterType, dnoa);
	  	}
				}
			}

			if (dnoa == null) // should not happen, unless there is a programming error
				throw new IllegalStateException("No registered adapter found for annotation type "
				+ OperatorAnnotation.reportingMatrix[adapterType.charValue()]);

			dnoa.registerPrimaryNativeOperatorFactory(annotation);
		}
	}

	private void annotate(Operator operator) {
		// marks the operator as not a function and as creating new nodes
		operator.setFunction("no");
		operator.setNewNodes("yes");
	}

	public Collection getAllOperators() {
		List result = new LinkedList();
		OperatorManager currentOperatorManager = this;
		do
		{
			if(currentOperatorManager.operators != null)
			{
				synchronized(currentOperatorManager.operators)
				{
					result.addAll(currentOperatorManager.operators.values());
				}
			}
		}
		while((currentOperatorManager = currentOperatorManager.parent) != null);

		return result;
	}

	public Collection getAllLocalOperators() {
		List result = new LinkedList();
		synchronized(operators) {
			result.addAll(operators.values());
		}
		return result;
	}



	public Operator getOperator(QNameToken name, int arity)
		throws XQueryException {
		if (name == null) {
			throw new IllegalArgumentException();
		} else {
			Operator result =
				(Operator) operators.get(arity + name.serialize());
			if (result != null) {
				return result;
			} else {
				if (parent != null) {
					return parent.getOperator(name, arity);
				} else {
					return null;
				}
			}
		}
	}

	public Operator getLocalOperator(QNameToken name, int arity) {
		String key = arity + name.serialize();
		return (Operator) operators.get(key);
	}


	private Operator lookupOperator(QNameToken name, int arity)  {
		Operator result = null;
		OperatorManager currentOperatorManager = this;
		do {
			if (currentOperatorManager.operators != null) {
				if ((result =
					(Operator) currentOperatorManager.operators.get(
						arity + name.serialize()))
					!= null) {
					break;
				}
			}
			currentOperatorManager = currentOperatorManager.parent;
		} while (currentOperatorManager != null);

		return result;
	}

	public Expression getExpression(QNameToken name, int arity) {
		String key = arity + name.serialize();

		Operator op = null;

		// searches the scope chain for the user-defined function and returns its optimized body
		OperatorManager currentOperatorManager = this;
		do {
			if (currentOperatorManager.operators != null) {
				op =
					(Operator) currentOperatorManager.operators.get(
						key);
			}

			if (op != null) {
				if (op.getKind() != '\u0002') { // user-defined function
					throw new IllegalStateException("" + op.getKind());
				}

				UserDefinedFunction udf = (UserDefinedFunction) op;
				if (!udf.isRecursive()) { // non-recursive functions are subject to LRU
					synchronized (currentOperatorManager.userDefinedFunctionLRUCache)
					{
						currentOperatorManager
							.userDefinedFunctionLRUCache
							.remove(key);
						currentOperatorManager
							.userDefinedFunctionLRUCache
							.addFirst(key);
					}
				}

				return udf.getOptimizedBody();
			}
		} while ((currentOperatorManager = currentOperatorManager.parent) != null);

		throw new IllegalStateException( key );
	}

	// Creates the native operator for a registered and annotated operator, searching the
	// static adapters of this operator manager and then those of its parents.
	public Object getNativeOperator(QNameToken name, int arity) throws XQueryException {
		Object result = null;
		Operator operator = getOperator(name, arity);

		if (operator == null) {
			throw new IllegalStateException("Attempting to get native operator while operator "
			+ arity + name + " has not been registered"
			);
		}
		QName qName = name.asQName();
		Signature signature = operator.getSignature();
		OperatorAnnotation annotation = operator.getAnnotation();


		if (annotation == null) {
			throw new IllegalStateException("Attempting to get native operator while operator "
			+ arity + name + " has not been annotated"
			);
		}

		Character adapterType = new Character(annotation.getType());

		OperatorManager currentOperatorManager = this;
		StaticNativeOperatorAdapter noa = (StaticNativeOperatorAdapter)currentOperatorManager.initializedStaticAdapters.get(adapterType);

		if ( noa != null )
			result = noa.createNativeOperator(qName,	signature);


		while (result == null && currentOperatorManager.parent != null) {
			currentOperatorManager = currentOperatorManager.parent;

			// iterate over the parents trying to see whether they can satisfy the calls
			if (logger.isLoggable(Level.FINE))
				logger.fine("LOOKING UP NO " + arity+name + " IN OM: "+ currentOperatorManager.hashCode() );

			Map adapters = currentOperatorManager.initializedStaticAdapters;
			if(adapters != null) {
				noa = (StaticNativeOperatorAdapter) adapters.get(adapterType);
				if(noa != null) {
					result = noa.createNativeOperator(qName, signature);
				}
			}

		}

		return result;
	}

	/**
	 * Looks up the primary native operator factory for the given type and name in the dynamic
	 * adapters of this operator manager and then those of its parents.
	 */
	public Object getPrimaryNativeOperatorFactory(char type, String name)
		throws XQueryException {
		Object result = null;

try {
		OperatorManager currentOperatorManager = this;

		Character adapterType = new Character(type);
		DynamicNativeOperatorAdapter dnoa = (DynamicNativeOperatorAdapter)initializedDynamicAdapters.get(adapterType);

		if(dnoa != null) {
			result = dnoa.getPrimaryNativeOperatorFactory(name);
		}

		while (result == null && currentOperatorManager.parent != null) {
			currentOperatorManager = currentOperatorManager.parent;

			if (logger.isLoggable(Level.FINE))
				logger.fine("LOOKING UP PNOF IN OM: "+ currentOperatorManager.hashCode() );

			Map adapters = currentOperatorManager.initializedDynamicAdapters;
			if(adapters != null) {
				dnoa = (DynamicNativeOperatorAdapter) adapters.get(adapterType);
				if(dnoa != null) {
					result = dnoa.getPrimaryNativeOperatorFactory(name);
				}
			}
		}
} catch (XQueryException e ) {
	if (logger.isLoggable(Level.FINE))
		logger.fine(e.getMessage());
  throw e;
}
		return result;
	}


	public String reportState()
	{
		if(operators != null)
			return operators.values().toString();

		return "empty";
	}
}
