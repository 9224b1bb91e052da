/*
 * Defines the state shared by XQuery statements and the fixed compile pipeline they run. prepare
 * clears earlier results, stores the query text and calls compile. compile runs the subclass hooks
 * parse, normalize and typeCheck, then runs optimize, extractInfo and codeGen only when no error
 * has been recorded. The m_hadErrors flag is set from parse and read after type checking; it
 * decides whether the later stages run and is what prepare, compile and hadErrors report. The
 * function helpers let subclasses normalize, type-check and optimize their user-defined functions,
 * and checkEverythingIsBound verifies external variables and functions before execution.
 */
package weblogic.xml.query.xdbcimpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.metadata.QueryTree;
import weblogic.xml.query.compiler.normalizer.Normalizer;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.operators.ExternalFunction;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.Optimizer;
import weblogic.xml.query.rewriting.framework.OptimizerFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.Statement;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbc.XQType;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
* @see Statement
*/

public abstract class AbstractStatement implements Statement {

  protected XDBCConnection    m_connection;
  protected Context           m_context;
  protected TokenFactory      m_tokenFactory;
  protected String            m_uri;
  protected String            m_text;
  /**
   * Stays -1 until compile gets through all stages after type checking without an error, then
   * holds the elapsed milliseconds.
   */
  protected int               m_compile_time;
  protected List              m_user_defined_functions;
  /**
   * Elements are cast to Variable and ExternalVariable by the methods below; the field is null
   * before compilation and after cleanup.
   */
  protected Set               m_externalVariables;
  protected Set               m_externalFunctions;
  protected boolean           m_hadErrors;
  /**
   * Feature switches queried by name, such as allow_recursion and ignore_codegen_unbound_func.
   */
  protected XDBCAttributes    m_attrs;
 
  /**
   * @see Statement
   */
  protected AbstractStatement(Connection conn, Context ctx) {
    // Uses the given context as is, while the other constructor builds a new Context from the
    // connection's context.
    m_compile_time = -1;
    m_connection = (XDBCConnection)conn;
    m_context = ctx;
    m_tokenFactory = m_context.getTokenFactory();
    m_uri = null;
    m_hadErrors = false;
    m_attrs = XDBCAttributes.DEFAULT_ATTRS;
  }

  /**
   * @see Statement
   */
  protected AbstractStatement(Connection conn, String uri, XDBCAttributes attrs) {
    m_compile_time = -1;
    m_connection = (XDBCConnection)conn;
    m_context = new Context(((XDBCConnection)conn).getContext());
    m_tokenFactory = m_context.getTokenFactory();
    m_uri = uri;
    m_hadErrors = false;
    // A null attrs argument falls back to XDBCAttributes.DEFAULT_ATTRS, so later featureEnabled
    // calls never see null.
    m_attrs = attrs == null ? XDBCAttributes.DEFAULT_ATTRS : attrs;
  }

  /**
   * @see Statement#executeQuery(String)
   */
  public TokenIterator executeQuery(String query) throws XQueryException { 
    // The execution and query-tree entry points throw UnsupportedOperationException unless a
    // subclass overrides them.
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see Statement#executeQueryToStream(String)
   */
  public XMLInputStream executeQueryToStream(String query) 
    throws XQueryException, XMLStreamException
  { 
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see Statement#executeUpdate(String)
   */
  public void executeUpdate(String query) throws XQueryException { 
    throw new UnsupportedOperationException(); 
  }
  
  /**
   * @see Statement#getQueryTree(String)
   */
  public QueryTree getQueryTree(String query) throws XQueryException { 
    throw new UnsupportedOperationException(); 
  }
  
  /**
   * @see Statement#getContext()
   */
  public final Context getContext() {
    return m_context;
  }

  /**
   * @see Statement#getConnection()
   */
  public final Connection getConnection() {
    return m_connection;
  }

  /**
   * @see Statement
   */
  public final boolean hadErrors() {
    return m_hadErrors;
  }

  /**
   * @see Statement
   */
  public void setLogger(XQueryLogger logger) {
    m_context.setLogger(logger);
  }

  /**
   * @see Statement#getExternalVariableNames()
   */
  public Set getExternalVariableNames() throws XQueryException {
    // Builds a new set on each call, so the result is empty rather than null when nothing has been
    // compiled.
    Set retval = HashFactory.createSet();
    if (m_externalVariables != null) {
      for (Iterator iter = m_externalVariables.iterator(); iter.hasNext(); ) {
        QNameToken var = ((Variable)iter.next()).getName();
        // The DOT_VAR and TIMEOUT_VAR entries are left out of the reported names.
        if (!( CompilerConstants.DOT_VAR.equals(var) ||
               CompilerConstants.TIMEOUT_VAR.equals(var))) 
        {
          retval.add(var);
        }
      }
    }
    return retval;
  }

  /**
   * @see Statement#getExternalVariables()
   */
  public Set getExternalVariables() throws XQueryException {
    // Returns the field itself, including those two entries, and null when no compilation has
    // filled it.
    return m_externalVariables;
  }

  /**
   * @see Statement#getTypeOf(QNameToken)
   */
  public XQType getTypeOf(QNameToken var) throws XQueryException {
    if (m_externalVariables != null) {
      for (Iterator iter = m_externalVariables.iterator(); iter.hasNext(); ) {
        ExternalVariable ext = (ExternalVariable)iter.next();
        // The first variable whose name equals var wins, and its type is taken from
        // returnType(false).
        if (ext.getName().equals(var))
          return new XQTypeImpl(ext.returnType(false));
      }
    }
    // Reached both when the set is null and when no name matches.
    throw XQueryStaticException.STATIC_VAR_NAME_NOT_FOUND
                               .create(var.serialize());
  }

  /**
   * @see Statement#getTypeOf(QName)
   */
  public XQType getTypeOf(QName var) throws XQueryException {
    return getTypeOf(m_context.getTokenFactory().createQName(var));
  }

  /**
   * @see Statement#getTypeOf(String)
   */
  public XQType getTypeOf(String localname) throws XQueryException {
    return getTypeOf(m_context.getTokenFactory().createQName(localname));
  }

  /**
   * m_hadErrors is not reset here; compile reassigns it from the result of parse.
   */
  protected void cleanup() { 
    m_text = null;
    m_user_defined_functions = null;
    m_externalVariables = null;
    m_externalFunctions = null;
  }

  /**
   * Resets the statement and compiles the given text.
   */
  protected boolean prepare(String text) throws XQueryException { 
    cleanup();
    m_text = text;
    compile(); 
    // Extra compile-time constraints are checked only when compile recorded no errors.
    if (!m_hadErrors) {
      checkAdditionalCompiletimeConstraints();
    } 
    return !m_hadErrors; 
  }

  /**
   * Logic to compile any query, be it a query or update query.
   *
   * @return true if the query is successfully compiled
   */
  public final boolean compile() throws XQueryException { 

    long start_time = System.currentTimeMillis();

    // PARSE THE QUERY
    m_hadErrors = !parse();
    // These context switches are applied after parsing and before normalization, and they are only
    // ever turned on here, never off.
    if (m_attrs.featureEnabled("allow_procedures")) {
      m_context.setAllowProcedures(true);
    }
    if (m_attrs.featureEnabled("allow_execute_sql")) {
      m_context.setAllowExecuteSql(true);
    }

    // NORMALIZE THE QUERY
    normalize();

    // TYPE CHECK THE QUERY 

    typeCheck(m_connection.m_isLDkind);

    // OPTIMIZE THE QUERY IF GOOD TO GO
    if (!m_hadErrors) { // if all is well
      // Only the stages from here on are skipped after an error; normalize and typeCheck above run
      // even when parse returned false.
      optimize(m_connection.m_compilerFlags);
      extractInfo();

      // code gen the query
      try {
        codeGen();
      } catch (XQueryStaticException e) { 
        // For example, with ignore_codegen_unbound_func enabled, an UNBOUND_EXT_FUNC error makes
        // compile return false instead of throwing. Any other static exception, or the same one
        // without the feature, propagates to the caller.
        if (m_attrs.featureEnabled("ignore_codegen_unbound_func") &&
            e.equals(XQueryStaticException.UNBOUND_EXT_FUNC))
        {
          m_hadErrors = true;
        } else 
          throw e;
      }
      
      // done
      m_compile_time = (int)(System.currentTimeMillis()-start_time);
    }

    // The compile time is still recorded when codeGen was downgraded to an error flag.
    return !m_hadErrors;
  }

  /**
   * parse returns true on success, and compile turns its result into m_hadErrors.
   */
  protected abstract boolean     parse() throws XQueryException;
  protected abstract void    normalize() throws XQueryException;
  /**
   * compile passes the connection's m_isLDkind, which is true when the connection was built with
   * optimizer kind "LD".
   */
  protected abstract void    typeCheck(boolean structural_mode) throws XQueryException;
  /**
   * Receives the connection's compiler flags, a single-entry map under the key "KIND".
   */
  protected abstract void     optimize(Map compiler_flags) throws XQueryException;
  protected abstract void  extractInfo() throws XQueryException;
  protected abstract void      codeGen() throws XQueryException;

  /**
   * Requires m_user_defined_functions to be non-null after cleanup. Each function is normalized
   * before the recursion check, so functions earlier in the list are already normalized when
   * RECURSIVE_FUNCTION_DECL is raised.
   */
  protected final void normalizeFunctions() throws XQueryException {
    for (Iterator i = m_user_defined_functions.iterator(); i.hasNext(); ) {
      UserDefinedFunction udf = (UserDefinedFunction)i.next();
      Normalizer.normalizeUserDefinedFunction(udf);

      // ensure that recursion is allowed
      if (udf.isRecursive() && 
          !m_attrs.featureEnabled("allow_recursion"))
          XQuerySystemException.RECURSIVE_FUNCTION_DECL.raise
            (udf.getName());
    }
  }

  protected final void typeCheckFunctions(boolean structural_mode) 
    throws XQueryException 
  {
    for (Iterator i = m_user_defined_functions.iterator(); i.hasNext(); ) {
      UserDefinedFunction udf = (UserDefinedFunction)i.next();
      // Functions that already report errors are skipped rather than type-checked.
      if (!udf.hasErrors()) {
        udf.getNormalizedBody().typeCheck(structural_mode, true);
      }
    }
  }

  /**
   * Builds one optimizer from the flags and shares it across all functions.
   */
  protected final void optimizeFunctions(Map compiler_flags) 
    throws XQueryException 
  {
    // create an optimizer
    Optimizer optimizer = 
        OptimizerFactory.getInstance().createOptimizer(compiler_flags);

    optimizeFunctions (compiler_flags, optimizer);
  }

  protected final void optimizeFunctions(Map compiler_flags, 
                                         Optimizer optimizer) 
    throws XQueryException 
  {
    // optimize recursive functions
    for (Iterator iterator = m_user_defined_functions.iterator();
           iterator.hasNext(); ) 
    {
      UserDefinedFunction udf = (UserDefinedFunction)iterator.next();
      // Only recursive functions get an optimized body here; the others are left unchanged.
      if (udf.isRecursive()) {
        udf.setOptimizedBody(optimizer.optimizeExpression(udf.getNormalizedBody()));
      }
    }
  }
  
  /**
   * Checks external variables, then external functions, then the subclass runtime constraints, in
   * that order.
   */
  protected final void checkEverythingIsBound() throws XQueryException {
    checkExternalVariablesAreBound();
    checkExternalFunctionsArebound();
    checkAdditionalRuntimeConstraints();
  }

  protected final void checkExternalVariablesAreBound() throws XQueryException {

    // do we have any external variables?
    if (m_externalVariables == null) return;

    // do they all have values attached?
    for (Iterator i = m_externalVariables.iterator(); i.hasNext(); ) {
      ((ExternalVariable)i.next()).checkIfBound();
    }

  }

  protected final void checkExternalFunctionsArebound() throws XQueryException {
    // do we have any external functions?
    if (m_externalFunctions == null) return;

    // do they all have values attached?
    for (Iterator i = m_externalFunctions.iterator(); i.hasNext(); ) {
      ((ExternalFunction)i.next()).checkIfBound();
    }
  }

  /**
   * Empty hooks that subclasses may override; prepare calls the compile-time one only after an
   * error-free compile.
   */
  protected void checkAdditionalCompiletimeConstraints() { }
  protected void checkAdditionalRuntimeConstraints() { }

  public abstract String toString();

  /**
   * @see Statement#draw(Grapher)
   */
  public abstract void draw(Grapher grapher) throws XQueryException; 
}
