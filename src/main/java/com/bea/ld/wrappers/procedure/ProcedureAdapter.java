package com.bea.ld.wrappers.procedure;

import com.bea.ld.annotations.FunctionDocument;
import com.bea.ld.bindings.SourceBindingProvider;
import com.bea.ld.wrappers.Annotation;
import com.bea.ld.wrappers.ApplicationDependencies;
import com.bea.ld.wrappers.NativeOperatorAdapterBase;
import com.bea.ld.wrappers.rdb.annotations.SPAnnotation;
import com.bea.ld.wrappers.rdb.connections.ConnectionFactory;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.functions.DefaultStreamBuilder;
import com.bea.ld.wrappers.rdb.functions.SchemabasedTokenBuilder;
import com.bea.ld.wrappers.rdb.functions.StreamBuilder;
import com.bea.ld.wrappers.rdb.functions.TokenBuilder;
import com.bea.ld.wrappers.rdb.functions.TokenBuilderCacheIntr;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.metadata.DbmsMetadata;
import com.bea.ld.wrappers.rdb.metadata.DbmsType;
import com.bea.ld.wrappers.rdb.metadata.DriverType;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLProviderRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.StaticNativeOperatorAdapter;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The RDB Procedure Call/.NET Stored Procedure Adapter.
 * This is the top-level native adapter class that is called into from the XMLPlatform.
 */
public class ProcedureAdapter
  extends NativeOperatorAdapterBase
  implements StaticNativeOperatorAdapter
{
  private static final Logger debugLogger = Logger.getLogger(ProcedureAdapter.class.getName());
  private ClassLoader classLoader;
  private Map annotations = new HashMap();

  /**
   * Belongs to the enclosing adapter, so every wrapper it creates sees the most recently detected
   * driver. If detection fails, the value is left unchanged.
   */
  DriverType driverType = null;
  
  /**
   * Application-scoped configuration for the procedure call adapter
   * is provided by ApplicationDependencies.
   *
   * @param dependencies ApplicationDependencies
   */
  public void setApplicationDependencies(Object dependencies)
  {
    // The dependencies object must be an ApplicationDependencies, or this cast throws.
    ApplicationDependencies applicationDependencies = (ApplicationDependencies)dependencies;
    this.classLoader = applicationDependencies.getClassLoader();

    // Falls back to the adapter's own loader, so loadClass always has a loader after this call.
    if (this.classLoader == null) {
      this.classLoader = getClass().getClassLoader();
    }
  }

 /**
   * Stores the annotation of an RDB Procedure Call/.NET Stored Procedure operator
   * for later use by <code>createNativeOperator</code>.
   *
   * @param qname      The name of the operator.
   * @param signature  The XQuery signature of the operator.
   * @param annotation The operator annotation.
   */
  public void prepareNativeOperator(QName qname, Signature signature, OperatorAnnotation annotation)
  {
    // Store the annotation in a map, keyed by the number of inputs and the operator name.
    annotations.put(
      new StringBuffer()
      .append(signature.getInputTypes().size())
      .append(qname.toString()).toString(),
      annotation);
  }
 /**
   * Called when an RDB Procedure or .Net Stored Procedure operator is used.
   * Creates a <code>CallableWrapper</code> for the annotation stored by
   * <code>prepareNativeOperator</code>.
   *
   * @param qname      The name of the operator.
   * @param signature  The XQuery signature of the RDB  or .NET method.
   */
  public Object createNativeOperator(QName qname, Signature signature)
  {
    // The key must be built exactly as in prepareNativeOperator: the input count followed by the
    // QName string. Example: 2 inputs and {urn:a}getCust give "2{urn:a}getCust". One name with
    // different arities therefore keeps separate annotations.
    return new CallableWrapper((Annotation) annotations.get(new StringBuffer().append(signature.getInputTypes().size()).append(qname.toString()).toString()));
  }

  /**
   * This method loads a class using the ProcedureAdapter's current
   * ClassLoader, which is the ClassLoader of the application itself
   * once <code>setApplicationDependencies</code> has been invoked.
   *
   * @param className the name of the resultant class to be loaded, or 'null'.
   * @return the resultant loaded class or 'null' if 'className' was 'null'.
   * @throws ClassNotFoundException if 'className' names a non-null class but one could not be loaded.
   */
  private Class loadClass(String className)
    throws ClassNotFoundException
  {
    Class resultClass = null;

    // A null class name means no source binding provider, and null is returned.
    if (className != null) {
      if (this.classLoader != null) {
        debugLogger.fine("Using application classLoader "+this.classLoader+" to load class: "+className);
        resultClass = this.classLoader.loadClass(className);
      }
      else {
        debugLogger.fine("Using adapter classLoader "+this.classLoader+" to load class: "+className);
        resultClass = Class.forName(className);
      }
    }

    return resultClass;
  }
  
  /**
   * Simple XQuery types here, together with XML Schema types, are read as scalars rather than
   * result sets.
   */
  public static boolean isSimpleXQueryType(QName tlqn) {
	  return "http://www.w3.org/2004/07/xpath-datatypes".equals(tlqn.getNamespaceURI());
  }

  /**
   * This class is returned by the calls to <method>createNativeOperator</method>, and helps seperate
   * initialization and execution of RDB procedures.
   */
  public class CallableWrapper {
    final static String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    /**
     * Shared by all input parameters of one executeQuery call and reset for each.
     */
    DataTypeProperties.DefaultImpl dtp = DataTypeProperties.newInstance();
	/**
	 * The current XDBC session's Context object.
  	  */
  	private Context ctx;
  
    /**
     * The current dataspace's generic SQL provider.
      */
    private SQLProvider sqlProvider;
  
    /**
     *  The database connection and the metadata retrieved from the DBMS.
      */
    private Connection dbConn;
    private DbmsMetadata dbMetadata;
  
    /**
     * The current SQL statement being executed, or null if not active.
      */
    private CallableStatement dbStmt;
  
    /**
     * The current dataspace's coherent token factory produced per query.
      */
    private ExtendedTokenFactory tokenFactory;

    /**
     * The RDB procedural call annotation.
     */
    Annotation procAnnotation;	
	/**
	 * The name of the DBMS procedure - taken from the procedure name at registration
	 * time
	 */
	String procName = null;
    /**
     * Return type XMLType may be a Resultset
     */
    boolean returnTypeIsResultSet = false;
    boolean hasReturnValue = false;
    
    /**
     * Parallel lists: entry i of outputParamPosList and outputParamList describe the same
     * parameter, as do entry i of inputParamList and inputParamParam.
     */
    ArrayList outputParamPosList = new ArrayList();
    ArrayList outputParamList = new ArrayList();
    ArrayList inputParamList = new ArrayList();
    ArrayList inputParamParam = new ArrayList();
    int outputResultSetCount = 0;
    int paramCountInDeclaration = 0;
    int curResultSetIdx = 0;
    boolean isCurrentResultSet = false;
  
    /**
     * Progress of getNextReturnValue: 0 not started, 3 walking statement result sets, 1 result
     * sets finished, 2 reading the return value and OUT parameters.
     */
    int status = 0;
    int outputParamsCurrentIdx = 0;
  
    /**
     * The current version of this procedure type's SQL provider.
      */
    private SQLProvider m_sqlProvider;
    boolean externalSchema = false;
    String packageName = null;
    String schemaName = null;

    /**
     * Holds every non-IN parameter in declaration order. getNextReturnValue consumes it from the
     * front, one entry per output it reads: result sets first, then the return value, then
     * OUT/InOut parameters. The annotation must declare its outputs in that same order, or each
     * output is paired with the wrong declaration.
     */
    ArrayList paramList = new ArrayList(); //param declaration store list
    ArrayList declaredParamList = new ArrayList(); //copy of paramList as declared, restored per execution
    
    public CallableWrapper(Annotation procAnnotation) {
  	  this.procAnnotation = procAnnotation;
    }
  
    /**
     * The binding provider class is optional. Any failure, or a null connection, is reported as
     * DB_CONNECT_ERROR with the connection name, or "" when none is set.
     */
    private void initializeConnection(Properties connProp) throws XQueryException  {
      ConnectionFactory dbConnFactory = null;
      String conn_name = connProp.getProperty("name","");
      try {
        String className = (String)connProp.getProperty("SourceBindingProviderClassName");
        
        Class classProvider = loadClass(className);
        SourceBindingProvider srcProvBinding = null;
        if (classProvider != null)
          srcProvBinding = (SourceBindingProvider)classProvider.newInstance();
        dbConnFactory  = new ConnectionFactory(connProp, srcProvBinding, false);
  
      } catch (Exception e)  {
        throw (RDBWrapperException) RDBWrapperException.DB_CONNECT_ERROR.create(e, conn_name, e.getMessage());
      }
  
      try {
        if (dbConnFactory  != null) {
          dbConn = dbConnFactory .getConnection();
        }
      } catch (SQLException e) {
        throw (RDBWrapperException) RDBWrapperException.DB_CONNECT_ERROR.create(e, conn_name, e.getMessage());
      }
  
      if (dbConn == null) {
        throw (RDBWrapperException) RDBWrapperException.DB_CONNECT_ERROR.create(conn_name); 
      }
    }
  
    private void initializeMetadata()
      throws XQueryException
    {
      try {
        this.dbMetadata = DbmsMetadata.newInstance(this.dbConn);
      }
      catch (SQLException e) {
        // The connection is closed so a metadata failure does not leave it open. A failure to
        // close is only printed, and the metadata error is thrown.
        try {
          this.dbConn.close();
          this.dbConn = null;
        }
        catch (SQLException ce) {
          ce.printStackTrace();
        }
        throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e, e.getMessage());
      }
      // The provider is chosen by DBMS type, version and properties. The same lookup backs
      // getSQLProvider.
      this.sqlProvider=(SQLProviderRegistry.getInstance()).getProvider(this.dbMetadata.getDbmsType(), this.dbMetadata.getDbmsVersion(), this.dbMetadata.getDbmsProperties());
    }

    /**
     * Clears per-call state only. Connection, statement, context and sqlProvider are left to
     * prepareQuery and close. m_sqlProvider is cleared so it is rebuilt for the next database.
     */
    void reset() {
  	  procName = null;
  	  returnTypeIsResultSet = false;
  	  hasReturnValue = false;
        
      outputParamPosList = new ArrayList();
      outputParamList = new ArrayList();
      inputParamList = new ArrayList();
      inputParamParam = new ArrayList();
      outputResultSetCount = 0;
      curResultSetIdx = 0;
      isCurrentResultSet = false;
      
  	  status = 0;
  	  outputParamsCurrentIdx = 0;

      m_sqlProvider = null;		  
  	  packageName = null;
  	  schemaName = null;
  
  	  paramList = new ArrayList();
    }
    
    /**
     * This is the next call made in the call sequence, it allows the driver the
     * ability to create Prepared statements, and other startup tasks. After this call 
     * the executeQuery method is called a variable length of times, and the close 
     * method is called when the while query is finished executing.
     * 
     * @param ctx The Context object of the invocation session.
     * @param tokenFactory The current token factory.
     * @param isExplain Whether result sets are returned without a wrapping element.
     * @param ar The audit record of the query.
     */
    void prepareQuery(Context ctx, ExtendedTokenFactory tokenFactory, boolean isExplain, AuditRecord ar)
    throws XQueryException {
      // reset does not touch this flag, so it survives into result streaming. It decides whether
      // result sets get a wrapping element.
      externalSchema = isExplain;
  	  reset();
      AuditEvent  ae = ctx.getAuditEvent();
  	  FunctionDocument.Function afrd = (FunctionDocument.Function) procAnnotation.getAnnotationAsXML();
      SPAnnotation proc_ann = (SPAnnotation) procAnnotation;

      packageName  = proc_ann.getCatalogName();
      schemaName = proc_ann.getSchemaName();
      procName = proc_ann.getProcedureName();
      ar.offer(ae, AuditProperties.QUERY_WRAPPERS_PROCEDURE_SOURCE, getDataSourceName());

      // A blank catalog name falls back to the annotation's package name.
      if (packageName == null || packageName.trim().length() == 0) {
        packageName = proc_ann.getPackageName();
      }

      this.ctx = ctx;
      this.tokenFactory = tokenFactory;

      //initialize database connection
      Properties cpProps= procAnnotation.getRelationalProperties();
      initializeConnection(cpProps);
      //initialize metadata
      initializeMetadata();
  
      try {
        // A failure here is only printed. The driver then compares as not NATIVE unless an earlier
        // detection set it.
        driverType = DriverType.detect(dbConn.getMetaData());
      } catch (SQLException e) {
        e.printStackTrace();
      }

  	  int alen = afrd.getParams() != null ? afrd.getParams().getParamArray().length : 0;
  	  int pos = 0;
  	  for (int i = 0; i < alen; i++) {
        int m = afrd.getParams().getParamArray(i).getKind().intValue();
    	FunctionDocument.Function.Params.Param p = afrd.getParams().getParamArray(i);

        // IN parameters produce no output, so they are kept out of the list that
        // getNextReturnValue consumes.
        if (m != 2) {
           paramList.add(p);
        }

        // On Oracle without the native driver, an OUT or Return parameter of non-simple type
        // becomes kind 6. It then gets no placeholder and no position, and is read as a statement
        // result set instead.
        if (    dbMetadata.getDbmsType() == DbmsType.ORACLE
             && driverType != DriverType.NATIVE
             && (!isSimpleXQueryType(p.getXqueryType()))
             && (! isSimpleSchemaType(p.getXqueryType()))
             && (m == 4 || m == 5)
           ) { // Kind is out or return, treat the type as REF CURSOR
           m = 6;
        }

        // Placeholder positions are 1-based and count only kinds 2 to 5; result sets (kind 6) take
        // no '?'. Example: [Return int, IN, OUT] gives positions 1, 2, 3, with inputParamList [2]
        // and outputParamPosList [1, 3]. The return value is later read at position 1, so Return
        // must be the first counted parameter.
        switch (m) {
          case 2: // IN
    	    pos++;
            inputParamList.add(new Integer(pos));
            inputParamParam.add(p);
			break;
          case 3: // InOut
    	    pos++;
            inputParamList.add(new Integer(pos));
            inputParamParam.add(p);
  			outputParamPosList.add(new Integer(pos));
  			outputParamList.add(p);
			break;
          case 4: // OUT
    	    pos++;
  			outputParamPosList.add(new Integer(pos));
  			outputParamList.add(p);
			break;
          case 5: // Return
    	    pos++;
  			outputParamPosList.add(new Integer(pos));
  			outputParamList.add(p);
            hasReturnValue = true;
            if (isSimpleSchemaType(p.getXqueryType()) || isSimpleXQueryType(p.getXqueryType()) ) {
              returnTypeIsResultSet = false;
            }
  			else {
                returnTypeIsResultSet = true;
  			}
            break;
          case 6: // ResultSet
  		    outputResultSetCount++;
            break;
  		}
  	  }
      // Number of '?' placeholders, including the return value's.
      paramCountInDeclaration = pos;
      declaredParamList = new ArrayList(paramList);

  	  assert (dbConn != null);
  	  assert (dbStmt == null);

      // Qualification order differs by DBMS. With schema HR, package PKG and procedure P: Oracle
      // gives "HR.PKG.P"; PointBase, Informix and DB2 give "HR.P"; any other DBMS gives
      // "PKG.HR.P". Empty or null parts are left out.
      if (dbMetadata.getDbmsType() == DbmsType.ORACLE) {
       procName = (packageName != null && !"".equals(packageName) ? packageName + "." + procName : procName);
       procName = (schemaName != null && !"".equals(schemaName) ? schemaName + "." + procName : procName);
      }
      else if (dbMetadata.getDbmsType() == DbmsType.POINTBASE
               || dbMetadata.getDbmsType() == DbmsType.INFORMIX
               || dbMetadata.getDbmsType() == DbmsType.DB2
              ) {
       procName = (schemaName != null && !"".equals(schemaName) ? schemaName + "." + procName : procName);
      }
      else {
       procName = (schemaName != null && !"".equals(schemaName) ? schemaName + "." + procName : procName);
       procName = (packageName != null && !"".equals(packageName) ? packageName + "." + procName : procName);
      }

      ar.offer(ae, AuditProperties.QUERY_WRAPPERS_PROCEDURE_NAME, getProcedureName());

  	  java.lang.String sqlQuery = constructFunctionCall();
      debugLogger.fine("SQL to be executed: " + sqlQuery);
      if (debugLogger.isLoggable(Level.FINE)) {
        debugLogger.fine("Preparing SQL statement: "+sqlQuery);
      }

  	  try {
  		dbStmt = dbConn.prepareCall(sqlQuery);
        
        for (int i = 0; i < outputParamPosList.size(); i++) {
          int index = ((Integer)outputParamPosList.get(i)).intValue();
		  FunctionDocument.Function.Params.Param p = (FunctionDocument.Function.Params.Param)outputParamList.get(i);
  		  // The JDBC type is derived only when the declared native type code is OTHER or 0; any
  		  // other code is registered as declared. Anything that cannot be mapped stops preparation
  		  // with a RuntimeException.
  		  if ( (p.getNativeTypeCode() == java.sql.Types.OTHER) || (p.getNativeTypeCode() == 0)){
             // XML Schema types are matched by local name, ignoring case. A BLOB or CLOB native
             // type wins over the XQuery name, so a CLOB declared as xs:string registers as CLOB.
             if(isSimpleSchemaType(p.getXqueryType())) {	/* the Out is native supported type*/
                /** use xqueryType to find out the type;
				 */
  	                    if(p.getXqueryType().getLocalPart().equalsIgnoreCase("boolean")){
  	                    	dbStmt.registerOutParameter(index, java.sql.Types.BIT);
  	                    	continue;
  	                    } 
                        else if(p.getXqueryType().getLocalPart().equalsIgnoreCase("decimal")){
  	                    	dbStmt.registerOutParameter(index, java.sql.Types.NUMERIC);
  		                continue;
  	            	    }
                        else if(p.getXqueryType().getLocalPart().equalsIgnoreCase("dateTime")){
                            /* the JDBC type depends on the native type:
  	                            TIMESTAMP WITH LOCAL TIME ZONE -> TIMESTAMP
  	                            TIMESTAMP WITH TIME ZONE -> Oracle TIMESTAMPTZ (native driver) or VARCHAR
  	                            otherwise -> TIMESTAMP
  							 */
                            if (p.getNativeType().indexOf("TIMESTAMP WITH LOCAL TIME ZONE") != -1 ) {
  	                    	  dbStmt.registerOutParameter(index, java.sql.Types.TIMESTAMP);
  							}
                            else if (p.getNativeType().indexOf("TIMESTAMP WITH TIME ZONE") != -1 ) {
                              if (driverType == DriverType.NATIVE) {
  	                    	    dbStmt.registerOutParameter(index, -101); // Oracle TIMESTAMPTZ
                              } else {
                                dbStmt.registerOutParameter(index, java.sql.Types.VARCHAR);
                              }
                            }
                            else {
  							//covers DATE, TIME, TIMESTAMP, TIMESTAMPLTZ
  				            dbStmt.registerOutParameter(index, java.sql.Types.TIMESTAMP);
  				            }
  				            continue;
                        } else {
  	                        if (    p.getNativeType().indexOf("BLOB") != -1 ) {
  		                      dbStmt.registerOutParameter(index, java.sql.Types.BLOB);
  							  continue;
  	    	                } else if (    (p.getNativeType().indexOf("CLOB") != -1 )
  	                        ) {
  		                      dbStmt.registerOutParameter(index, java.sql.Types.CLOB);
  							  continue;
  	                        }
	
                            if(p.getXqueryType().getLocalPart().equalsIgnoreCase("double")){
                        	    dbStmt.registerOutParameter(index, java.sql.Types.DOUBLE);
                                continue;
                            } 
  			                else if(p.getXqueryType().getLocalPart().equalsIgnoreCase("float")){
  				                dbStmt.registerOutParameter(index, java.sql.Types.FLOAT);
  				                continue;
  	                        } 
                            else if(p.getXqueryType().getLocalPart().equalsIgnoreCase("short")){
                        	    // Registered as INTEGER rather than SMALLINT.
                        	    dbStmt.registerOutParameter(index, java.sql.Types.INTEGER);
                                continue;
                            } 
                            else if(p.getXqueryType().getLocalPart().equalsIgnoreCase("int")){
                        	    dbStmt.registerOutParameter(index, java.sql.Types.INTEGER);
                                continue;
                            }
                            else if(p.getXqueryType().getLocalPart().equalsIgnoreCase("string")){
                        	    dbStmt.registerOutParameter(index, java.sql.Types.VARCHAR);
                                continue;
                            }
                            else {
                                 throw new RuntimeException(" could not find the corresponding sql type for output parameter "+p.getName());  
                            }
  	                    }
                     }
                     else {
                        //to support oracle native type
	                    if (p.getNativeType().indexOf("INTERVAL DAY TO SECOND") != -1 ) {
  	                         dbStmt.registerOutParameter(index, java.sql.Types.VARCHAR);
                             continue;  
                        }
	                    else if (p.getNativeType().indexOf("INTERVAL YEAR TO MONTH") != -1 ) {
  	                         dbStmt.registerOutParameter(index, java.sql.Types.VARCHAR);
                             continue;  
                        }
	                    else if ( "RowSet".equalsIgnoreCase(p.getNativeType()) || "REF CURSOR".equalsIgnoreCase(p.getNativeType())) {
   					         dbStmt.registerOutParameter(index, -10); // Oracle CURSOR
                             continue;  
                        }
                        else {
                            //throw expection to indicate type conversion failure
                            throw new RuntimeException(" could not find the corresponding sql type for output parameter "+p.getName());
                        }
                    }
                }
                else {
  			      dbStmt.registerOutParameter(index, p.getNativeTypeCode());
                }
			} // End of for loop
  		}
  		catch(SQLException e) {
  		  // SQL failures during preparation are rethrown unchecked, keeping the cause.
  		  throw new RuntimeException(e.getMessage(), e);
  		}
  	}

    /**
     * Builds the JDBC escape call. Example: a return value and 3 counted parameters give "{?=call
     * P( ?, ? )}". With no parameters and no return value it gives "{call P(  )}".
     */
    private String constructFunctionCall() {
      /**
	   * Construct the SQL call string for the procedure
	   */
      StringBuffer strFunctionCall = new StringBuffer();
      boolean addReturnValueParam = false;

      if(hasReturnValue)
      {
        // The stored proc has a return value, and we want to add the '?' for the return value
        addReturnValueParam = true;
      }

      strFunctionCall.append('{');

      int numberOfOutParamsInFuncBody = paramCountInDeclaration;

      if(addReturnValueParam)
      {
        strFunctionCall.append("?=");
        // The return value's '?' goes before "call", so the argument list has one placeholder
        // fewer.
        numberOfOutParamsInFuncBody--;
      }
      strFunctionCall.append("call ").append(procName).append("( ");
      //Construct a function call SQL string of the form 
      // call procName( ? [, ? ] )
      //The number of ?'s must be same as number of parameters in the function defn.
      boolean bAddComma = false;

      int i = 0;
      for (i = 0; i < numberOfOutParamsInFuncBody;  i++) {
        boolean addFunctionParam = true;

        if(addFunctionParam)
        {
          if(bAddComma)
          {
            strFunctionCall.append(", ");
          }

          strFunctionCall.append("?");
          bAddComma=true;
        }
      }

      strFunctionCall.append(" )}");
      return strFunctionCall.toString();
    }

    /**
  	 * After the instace has been prepared, the RDB Procedure call will execute queries
  	 * on the database with parameters supplied by the query processor.
  	 *
  	 */
    public void executeQuery(TokenIterator[] subIters, AuditRecord ar)
  	  throws XQueryException {
      /**
  	   * Calls the stored procedure with the given arguments.
  	   * If the procedure was successfully called, executes it. 
  	   * Assumptions: - that the subIters Iterator Array's  indices correspond to the ones in inputParams Vector. 
         * Also the last Iterator (subIters.length - 1)[if exists] corresponds to a TimeoutInstance parameter.
  	   */

      //Set the arguments for the stored procedure
  	  int ln = inputParamList.size(); 
      AuditEvent ae = ctx.getAuditEvent();
      String[] auditParams = null;
      if (ae.isAudited(AuditProperties.QUERY_WRAPPERS_PROCEDURE_PARAMETERS)) {
        auditParams = new String[ln];
      }
      // subIters[i] pairs with inputParamList[i] and inputParamParam[i]. Only the first token of
      // each iterator is used.
      for (int i = 0; i < ln; i ++) {
        TokenIterator paramItr = subIters[i];
        Token paramToken = paramItr.next();
        FunctionDocument.Function.Params.Param p = (FunctionDocument.Function.Params.Param)inputParamParam.get(i);
        // The declared native type picks the marshaller. Only when the provider has none is the
        // token's own XQuery type mapped instead. The shared dtp is reset for every parameter.
        dtp.reset(p.getNativeType(), p.getNativeTypeCode(), -2147483647, -2147483647);
        SQLType paramSQLType = sqlProvider.getSQLType(dtp);
        if (paramSQLType == null) {
          XQueryType paramTokenType = paramToken.getXQueryType(ctx);
          SQLTypeSelector paramSQLTypes = sqlProvider.mapXQueryType(paramTokenType);
          if (paramSQLTypes == null) {
            // The reported parameter number is 1-based.
            throw (RDBWrapperException) RDBWrapperException.BAD_XQUERY_TYPE_WRITE.create(paramTokenType.schemaName().serialize(), String.valueOf(i+1));
          }
          // Use XQueryType to pick the SQLType marshaller
          paramSQLType = paramSQLTypes.pickMarshaller(paramToken);
        }
        if (auditParams != null) {
          auditParams[i] = paramToken == null ? null : ((AtomicToken)paramToken).serialize();
        }

        paramSQLType.marshall(paramToken, dbStmt, (Integer)inputParamList.get(i), ctx);
  	  }
      if (auditParams != null) {
        ar.add(AuditProperties.QUERY_WRAPPERS_PROCEDURE_PARAMETERS, auditParams);
      }
  	  //query timeout in seconds, -1 for no limit
  	  int timeout = -1;
  	  // An extra iterator after the inputs carries the timeout in milliseconds. It becomes seconds
  	  // by integer division plus one: 1500 gives 2, 2000 gives 3, 0 gives 1. A result above
  	  // Integer.MAX_VALUE leaves -1, meaning no limit.
  	  if (subIters.length > ln){
          IntegerToken toToken = (IntegerToken) subIters[ln].next();
          if(toToken != null) {
              long toLong = toToken.getIntegerValue()/1000 + 1; // round up
              if(toLong <= Integer.MAX_VALUE) { // reset to no limit otherwise
                  timeout = (int)toLong;
              }
          }
  	  }
      // execute the SQL statement and store results
  	  try {
        status = 0;
        outputParamsCurrentIdx = 0;
        curResultSetIdx = 0;
        paramList = new ArrayList(declaredParamList);
        if (timeout >= 0) dbStmt.setQueryTimeout(timeout);
        // The boolean tells whether the first result is a ResultSet, and getNextReturnValue starts
        // from it.
        isCurrentResultSet = dbStmt.execute();
  	  } catch ( SQLException se ){
   		  throw new RuntimeException(se.getMessage(), se);
  	  }
  	}

    /**
     * State is reset first, then the statement and connection are closed. Close failures are only
     * printed, and calling it with nothing open does nothing.
     */
    void close() {
  	  dbMetadata = null;
  	  tokenFactory = null;
  	  reset();

  	  
  	  try {
  		  if (dbStmt != null) {
    		  dbStmt.close();
    		  dbStmt = null;
  		  }
  		  if (dbConn != null) {
  			 dbConn.close();
  			 dbConn = null;
  		  }
  	  } catch ( SQLException e ) {
        e.printStackTrace();  
  	  }
  	}

    /**
     * Called repeatedly, and each call yields at most one output. A result set returns a
     * StreamBuilderExtender. A scalar returns null after filling simpleValue[0..3]. Once nothing
     * is left, it returns null and leaves simpleValue untouched.
     */
    public StreamBuilderExtender getNextReturnValue(Token [] simpleValue) throws XQueryException {
  	  
  	  try {
              ResultSet result = null;
              int rowsAffected = -1;
              
              if (status == 0 || status == 3) { {// First get query result set
                if (status == 3) {
                    isCurrentResultSet = dbStmt.getMoreResults();
                } else {
                    status = 3;
                }
                // Informix skips getUpdateCount, so rowsAffected stays -1 and the loop only
                // continues while a ResultSet is current.
                try {
                  if (dbMetadata.getDbmsType() != DbmsType.INFORMIX) // in case native call only once.
                    rowsAffected = dbStmt.getUpdateCount();
                } catch ( SQLException ifmx_native_call_only_once_ex ) {
                  ifmx_native_call_only_once_ex.printStackTrace();
                }
                
                // Following JDBC, results end when the current result is not a ResultSet and the
                // update count is -1. Update counts in between are skipped until the next
                // ResultSet.
                while(outputResultSetCount > 0 && (isCurrentResultSet || rowsAffected != -1)) {
                  try {
                     if (isCurrentResultSet) {
                           result = dbStmt.getResultSet();
                              // use xqueryType to get the underlying collection data type
                              FunctionDocument.Function.Params.Param p = (FunctionDocument.Function.Params.Param)paramList.remove(0);
                              QName qName = p.getXqueryType();
                              // Returning more result sets than declared is an error here.
                              // Returning fewer is reported once the loop ends.
                              if (curResultSetIdx < outputResultSetCount) {
                                  curResultSetIdx++;
                                  debugLogger.fine(" Get resultset "+curResultSetIdx);
                                  // An empty or null result set still uses up its declaration, but
                                  // yields an extender that produces no tokens.
                                  if(result != null && result.next()) {
                        	          return new StreamBuilderExtender(getStreamBuilder(result, qName),
                        	          	          p.getName(), tokenFactory, externalSchema);
                                  }
                                  else 
                        	          return new StreamBuilderExtender(null, null, null, false);
                              }
                              else {
                                  throw new RuntimeException(" Incorrect definition, too many return resultset");
                              }
                      } else {
                            isCurrentResultSet = dbStmt.getMoreResults();
                            if (dbMetadata.getDbmsType() != DbmsType.INFORMIX) // in case native call only once.
                              rowsAffected = dbStmt.getUpdateCount();
                      }
                  } catch ( Throwable t ) {
                      throw t;
                  }
                }
                
                if(curResultSetIdx < outputResultSetCount) {
                    throw new RuntimeException(" Incorrect definition, less return resultset");
                }
                
                // Cleared so the count starts from zero if result sets are walked again.
                curResultSetIdx = 0;
                status = 1;
              }
  	    }
  	    // get return value and output params
        if (status == 1) {
              status = 2;
              if(hasReturnValue) {
                  //directly contrustructing tokens based on Return Type
                  outputParamsCurrentIdx += 1;
                  if(returnTypeIsResultSet) {
                      // use xqueryType to get the underlying collection data type
                      ResultSet rs = null;
                      // With the native driver, the return cursor is read as the object at
                      // position 1. Otherwise it is read as the statement's current result set.
                      if (driverType == DriverType.NATIVE) {
                          rs= (ResultSet) dbStmt.getObject(1);
                      } else {
                          rs= (java.sql.ResultSet) dbStmt.getResultSet();
                      }
                      FunctionDocument.Function.Params.Param p = (FunctionDocument.Function.Params.Param)paramList.remove(0);
                      QName qName = p.getXqueryType();
                      if(rs != null && rs.next()) {
                          debugLogger.fine(" Get return type as resultset ");
                          return new StreamBuilderExtender(getStreamBuilder(rs,qName),
                                                           p.getName(), tokenFactory, externalSchema);
                      } else {
                          return new StreamBuilderExtender(null, null, null, false);
                      }
                  } else {
                      FunctionDocument.Function.Params.Param p = (FunctionDocument.Function.Params.Param)paramList.remove(0);
                      populateTokenArray(simpleValue, p, 1);
                      debugLogger.fine(" Get return value "+simpleValue[2]);
                      // A null return value leaves simpleValue unset and falls through to the OUT
                      // parameters in the same call.
                      if(simpleValue[2] != null)  {
                          return null;
                      }
                  }
              }
          }
          while (status == 2 && outputParamsCurrentIdx < outputParamPosList.size()) {
                  outputParamsCurrentIdx += 1;
                  //directly contrustructing tokens based on XMLType
                  FunctionDocument.Function.Params.Param p = (FunctionDocument.Function.Params.Param)paramList.remove(0);
                  if (isSimpleSchemaType(p.getXqueryType()) || isSimpleXQueryType(p.getXqueryType()) ) {
                          // outputParamsCurrentIdx counts outputs already consumed, so the entry
                          // for the current parameter sits at index count - 1.
                          int position = ((Integer)outputParamPosList.get(outputParamsCurrentIdx-1)).intValue();
                          populateTokenArray(simpleValue, p, position);
                          debugLogger.fine(" Get return value "+simpleValue[2]);
                          return null;
                  }
  
                  // A non-simple OUT parameter that does not come back as a ResultSet yields
                  // nothing. The loop then moves on to the next parameter.
                  Object returnValue =  dbStmt.getObject(((Integer) outputParamPosList.get(outputParamsCurrentIdx-1)).intValue());
                  if (returnValue != null && returnValue instanceof ResultSet) {
                        ResultSet rs = (ResultSet) returnValue;
                        QName qName = p.getXqueryType();
                        if(rs.next()) {
                            return new StreamBuilderExtender(getStreamBuilder(rs, qName),
                                    p.getName(), tokenFactory, externalSchema);

                        } else {
                            return new StreamBuilderExtender(null, null, null, false);
                        }
                  }
          }
    	  return null;
      } catch (SQLException sqle) {
            throw new RuntimeException(sqle);
  	  }
  	}

    /**
     * create instance of StreamBuilder class
     * 
     * @param rs JDBC ResultSet
     * @param qName XQuery collection type
     */
    StreamBuilder getStreamBuilder(ResultSet rs, QName qName) throws XQueryException  {
        QNameToken qT = createQNameToken(qName);
        TokenBuilder tokenBuilder = new SchemabasedTokenBuilder(ctx, tokenFactory, rs, getSQLProvider(), qT);
        tokenBuilder = new TokenBuilderCacheIntr(tokenBuilder);
        StreamBuilder stBuilder = new DefaultStreamBuilder (rs, tokenBuilder);
        return stBuilder;
    }
    
    /**
     * Fills four tokens: a begin element named after the parameter, its text, the raw value, and
     * the end element. A null value returns before any slot is written. position is the call's
     * placeholder index.
     */
    void populateTokenArray(Token[] simpleValue, FunctionDocument.Function.Params.Param p, int position) throws XQueryException {
          
          ResultSet result = null;
          QName xqType = p.getXqueryType();
          QNameToken xqueryTypeToken = ctx.getTokenFactory().createQName(xqType);
          XQueryType type = ctx.getTypeManager().findType(xqueryTypeToken);
          // expose the statement's getters through the ResultSet interface for unmarshalling
          StatementHandler handler = new StatementHandler(dbStmt);
          // The proxy gives the SQLType, which unmarshalls from a ResultSet, access to the
          // statement's same-named getters at the same index.
          result = (ResultSet)
                      Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                                 new Class[] { ResultSet.class }, handler);

          SQLType sqlType = getSQLType(p);
          
          Token tk = sqlType.unmarshall(result, position, type, ctx, tokenFactory);
          if (tk == null) {
            return;
          }
          simpleValue[0] = tokenFactory.createBeginElement(tokenFactory.createQName(p.getName()), XMLSchemaType.STRING);
          simpleValue[1] = (Token)tokenFactory.createText(tk);
          simpleValue[2] = tk;
          simpleValue[3] = (Token)tokenFactory.createEndElement();
    }
  
    private QNameToken createQNameToken(QName qn) {
        return this.tokenFactory.createQName(qn);
    }
  
    /**
     * return instance of SQLType class
     * 
     * @param Param FunctionDocument.Function.Params.Param instance
     */
    private SQLType getSQLType(FunctionDocument.Function.Params.Param p) {
       SQLType paramSQLType = null;
       DataTypeProperties.DefaultImpl dtp = DataTypeProperties.newInstance();
        dtp.reset(
          p.getNativeType(),
          p.getNativeTypeCode(),
          -2147483647,
          -2147483647);
        try {
          paramSQLType = sqlProvider.getSQLType(dtp);
          return paramSQLType;
        }
        catch (RDBWrapperException e) {
            e.printStackTrace();
        }
        
        return paramSQLType;
    }
  
    /**
     * This returns the current dataspace's generic SQL provider.
     */
    public SQLProvider getSQLProvider()
    {
      // Built lazily on first use from the current metadata, so dbMetadata must be set by then.
      if (this.m_sqlProvider == null) {
        this.m_sqlProvider = (SQLProviderRegistry.getInstance()).getProvider(this.dbMetadata.getDbmsType(), this.dbMetadata.getDbmsVersion(), this.dbMetadata.getDbmsProperties());
      }
      return this.m_sqlProvider;
    }
  
    /**
    * This returns the configuration file's specified data source name, which 
  	* is local for each operator instance.
  	*/
    public String getDataSourceName() {
    	return procAnnotation.getDataSourceName();
    }
  
    /**
  	* This returns the qualified name of the DBMS procedure to execute.
  	*/
    
    public String getProcedureName() {
  	  return procName;
    }
    
    private boolean isSimpleSchemaType(QName qname) {
      return XML_SCHEMA_URI.equals(qname.getNamespaceURI());
    }
  }

    /**
     * Wraps a result stream in a begin and end element named after the parameter. In explain mode
     * (externalSchema) it passes the raw tokens through. A null builder makes an empty output.
     */
    public class StreamBuilderExtender implements Mortal {
        StreamBuilder sb = null;
        Token beginElement;
        Token endElement;
        Token t;
        boolean externalSchema = false;
        StreamBuilderExtender(StreamBuilder sb, String elemName, TokenFactory tokenFactory, boolean externalSchema) {
            if (sb == null)
              return;
            this.sb = sb;
            this.externalSchema = externalSchema;
            if (!externalSchema) {
              this.beginElement = tokenFactory.createBeginElement(tokenFactory.createQName(elemName), XMLSchemaType.STRING);
              this.endElement = tokenFactory.createEndElement();
            }
        }
        public void die() {
          if (this.sb != null)
            this.sb.die();
        }
        
        public Token fetchNext()
            throws XQueryException {
            if (sb == null)
              return null;
            // After the end element has been returned, every later call returns null.
            if (endElement == null && !externalSchema)
              return null;
            if (beginElement != null && !externalSchema) {
                t = beginElement; 
                beginElement = null;
                return t;
            }
            
            // Null tokens from the builder are skipped rather than ending the stream.
            while  (sb.hasMoreTokens()) {
                t = sb.fetchNext();
                if (t != null)
                    return t;
            }
            
            if (endElement != null && !externalSchema) {
                t = endElement; 
                endElement = null;
                return t;
            }
            return null;
        }
    }
    
    /**
     * Forwards each call to the CallableStatement method with the same name and parameter types
     * (looked up on the interface, since driver classes need not be public). A method the
     * interface lacks fails with NoSuchMethodException.
     */
    public class StatementHandler implements InvocationHandler {
       CallableStatement stmt = null;
       public StatementHandler(CallableStatement stmt) {
         this.stmt = stmt;
       }
       
       public Object invoke(Object proxy, Method m, Object[] args)
           throws Throwable {

           Method md = CallableStatement.class.getMethod(m.getName(), m.getParameterTypes());
           return md.invoke(stmt, args);
       }
    }
}
