package com.bea.ld.sql.api;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.bea.ld.sql.compiler.ASTTranslator;
import com.bea.ld.sql.compiler.ast.ParameterInterface;
import com.bea.ld.sql.compiler.ast.RSN;
import com.bea.ld.sql.compiler.parser.SQLLexer;
import com.bea.ld.sql.compiler.parser.SQLParser;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.runtime.core.QueryIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.DefaultResourceCloserManagerImpl;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This is the facility for compiling and executing SQL statements. An instance
 * of a subclass of this class is created to execute a particular
 * SQL statement. How this object is constructed is dependent on the particular
 * subclass. The <code>SQLExecutable</code> class provides a default
 * implementation of the <code>compile</code> method. <p>
 * The <code>compile</code> method returns a <code>SQLPreparedStatement</code>
 * object that can be used to execute the query and return a result set.
 */
public abstract class SQLExecutable
{
  /**
   * Cached Class used for the logger name; it is filled on first use.
   */
  static Class sqlExecutableClass;

  /**
   * Logger object to log compile time messages.
   */
  protected static   Logger _m_logger =
       Logger.getLogger(
           (sqlExecutableClass==null?(sqlExecutableClass=classForName("com.bea.ld.sql.api.SQLExecutable")):sqlExecutableClass).getName() );

  /**
   * Optimizer flags Map. The KIND property is set to SQL.
   */
  protected final static Map SQL_OPTIMIZER_FLAGS = new HashMap();

  static {
    // This single map is shared by every executable and is handed to the optimizer factory in
    // compile.
    SQL_OPTIMIZER_FLAGS.put( "KIND", "SQL" );
  }

  protected Context m_ctx;  
  protected SQLContext m_sqlCtx;
  protected SQLExecutableRequest m_request;

  protected SQLExecutable(
         SQLContext sqlCtx, Context ctx, SQLExecutableRequest request) {
    m_sqlCtx = sqlCtx;
    m_ctx = ctx;
    m_request = request;
  }


  /**
   * Get the <code>Context</code> associated with this
   * <code>SQLExecutable</code>.
   *
   * @return  the <code>Context</code> associated with this
   *          <code>SQLExecutable</code>
   */
  public Context getContext() { return m_ctx; }
  
  /**
   * Get this executable's SQL context.
   *
   * @return  this extecutable's SQL context
   */
  public SQLContext getSQLContext() { return m_sqlCtx; }

  /**
   * Get this executable's request object.
   *
   * @return  this executable's request object
   */  
  public SQLExecutableRequest getRequest() { return m_request; }
  
  /**
   * Parse the SQL expression represented by the specified <code>SQLParser</code>
   * and return its RSN representation.
   *
   * @param parser  the <code>SQLParser</code> object used to parse the expression
   * @return        the corresponding RSN object
   */
  protected abstract RSN parse(SQLParser parser)
     throws RecognitionException, TokenStreamException;
  
  
  /**
   * Return the SQL expression string for this executable.
   *
   * @return  the SQL expression string for this executable
   */
  protected abstract String getExecutableString();
  

  /**
   * Compile this executable's SQL statement.
   *
   * @return a <code>SQLPreparedStatement</code> object that
   *         can be used to execute this SQL statement to produce a result set.
   * @throws Exception if the SQL statement cannot be compiled.
   */
  public SQLPreparedStatement compile() throws Exception
  {
    // parse the SQL query string into a SQL AST
    SQLParser parser = new SQLParser(
               new SQLLexer(new InputStreamReader(
              new ByteArrayInputStream(getExecutableString().getBytes()))));
    // The query text above is encoded by getBytes and decoded by InputStreamReader, and both use
    // the platform default charset.
    parser.setSQLContext(m_sqlCtx);
    parser.setDefaultCatalog(m_request.getDefaultCatalog());
    parser.setDefaultSchema(m_request.getDefaultSchema());
    parser.init();

    RSN rsn = null;
    try {
       rsn = parse(parser);      
    }
    catch( TokenStreamException e ) {
      // Rethrow as a new exception carrying the original message and stack trace.
      TokenStreamException translated = new TokenStreamException( e.toString() );
      // The rethrown exception keeps the parse-site stack trace. Its message is the original
      // exception's toString, which includes the class name.
      translated.setStackTrace( e.getStackTrace() );
      throw translated;
    }
    catch( RecognitionException r ) {
      RecognitionException translated = new RecognitionException( r.toString() );
      translated.setStackTrace( r.getStackTrace() );
      throw translated;
    }

    // Give every parameter object collected by the parser its parameter index
    // and parameter type.

    List paramList = parser.getParameterList();

    ValueType[] parameterTypes = m_request.getParameterTypes();

    // Parameters pair with types by position: the i-th parameter collected by the parser gets
    // index i and parameterTypes[i]. A query with two parameters needs exactly two types, and a
    // mismatch stops compilation before type checking.
    if( paramList.size() != parameterTypes.length ) {
      throw new IllegalArgumentException(
          "Number of parameters in query and number of specified parameter types do not match." );
    }

    for( int paramIdx=0; paramIdx < paramList.size(); paramIdx++ ) {
      ValueType curType = parameterTypes[paramIdx];
      ParameterInterface curParam = (ParameterInterface)paramList.get( paramIdx );
      curParam.setParameterIndex(paramIdx);
      curParam.setParameterType(curType);
    }
    
    // traverse the AST to type check
    if (_m_logger.isLoggable( Level.FINEST ))
    {
      _m_logger.finest("AST before type checking:");
      StringBuffer buffer = new StringBuffer();
      _m_logger.finest(buffer.toString());
    }

    // Type checking starts from an empty relational schema as the outermost scope. The schema
    // inferred here is read back from rsn at the end for the prepared statement.
    rsn.inferSchemaAndCheck(m_sqlCtx,
                            new SchemaIndex(null,
                                            new RelationalSchema(new ArrayList())) );

    if (_m_logger.isLoggable( Level.FINEST ))
    {
      _m_logger.finest("AST after type checking:");
      StringBuffer buffer = new StringBuffer();
      rsn.toString(buffer);
      _m_logger.finest(buffer.toString());
    }

    // create external variables for parameters    
    ExternalVariable[] externalVars = 
        new ExternalVariable[paramList.size()];
    
    // translate the AST into an XQuery expression tree
    ASTTranslator t  = new ASTTranslator( this );
    // externalVars has one slot per parameter and is passed to the translator. The bindings below
    // are built from it by position, so index i still refers to parameter i.
    Expression expr = t.translate(rsn, externalVars);
    List usedSources = t.getSourcesUsed();
    
    if (_m_logger.isLoggable( Level.FINEST ))
    {
      _m_logger.finest("XQuery expression tree:");
      _m_logger.finest(expr.toString());
    }
    // Optimize the translated expression using the SQL optimizer flags ("KIND=SQL").
    OptimizerFactory factory = OptimizerFactory.getInstance();
    Expression optExpr = factory.createOptimizer(SQL_OPTIMIZER_FLAGS)
                                        .optimizeExpression(expr);

    // At this stage optExpr represents the XQuery that encapsulates
    // the translated SQL AST.
      
    // Prepares runtime structures
    Context rtCtx = new Context(m_ctx);
    TokenIterator ti = optExpr.codeGen(rtCtx);
    QueryIterator.VarBindings[] varBindings =
      new QueryIterator.VarBindings[externalVars.length];
    Set freeVariables = optExpr.getFreeVariables();
    // A variable that is no longer free in the optimized expression gets no runtime variables.
    // Materialization is requested when more than one runtime variable reads the value or it is
    // used inside a loop; two runtime variables give true.
    for (int i = 0; i < externalVars.length; i++)
    {
      ExternalVariable var = externalVars[i];
      RTVariable[] rtVariables = freeVariables.contains(var) ?
        var.getRTVariables() : new RTVariable[0];
      boolean materialization = rtVariables.length > 1 ||
                                optExpr.usesInsideLoop(var);

      // The binding holds the runtime variables fetched before the reset that follows.
      varBindings[i] =
        new QueryIterator.VarBindings(
             var, rtVariables, materialization);

      // Reset the variable's runtime variables.
      var.realResetRTVariables();
    }
    QueryIterator root =
      new QueryIterator(rtCtx, varBindings, ti);
    // Use the runtime context's token factory
    root.setTokenFactory( rtCtx.getTokenFactory());
    rtCtx.setResourceCloserManager(new DefaultResourceCloserManagerImpl(rtCtx));

    // wrap the compiled query in a prepared statement
    return new SQLPreparedStatement( rtCtx, parameterTypes, externalVars, varBindings, root,
        rsn.getSchemaIndex().getRelationalSchema(), usedSources );
  }

  // Loads the named class, reporting a missing class as NoClassDefFoundError.
  static Class classForName( String className ) {
    // Turns the checked ClassNotFoundException into an unchecked error with the cause attached, so
    // the method can be called from the static field initializer.
    try {
      return Class.forName( className );
    } catch( ClassNotFoundException e ) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }
}


// End SQLExecutable.java
