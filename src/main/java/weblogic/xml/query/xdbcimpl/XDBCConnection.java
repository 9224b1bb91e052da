package weblogic.xml.query.xdbcimpl;

import java.io.StringReader;
import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xml.sax.EntityResolver;

import weblogic.xml.query.compiler.parser.XQueryAST;
import weblogic.xml.query.compiler.parser.XQueryCompiler;
import weblogic.xml.query.compiler.parser.XQueryMainLexer;
import weblogic.xml.query.compiler.parser.XQueryParser;
import weblogic.xml.query.compiler.parser.XQueryPragmaListener;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.Statement;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbc.XUpdatePreparedStatement;

/**
 * Each instance holds one compiler/runtime context. All statements it creates use that context,
 * and the connection stays open until close() is called.
 */
public class XDBCConnection implements Connection {

  protected Context      context;
  protected boolean      opened = false;
  protected final Map    m_compilerFlags;
  protected boolean      m_isLDkind = false;
  protected ExternalFunctionImplFactory m_funcfact = null;
  private   Timer        m_timer = null;

  /**
   * A wrapper class for the internal compiler/runtime context
   * @param ctx the compiler/runtime context
  */
  public XDBCConnection(Context ctx) {
     // "CORE" is the default optimizer kind.
     this (ctx,"CORE");
  }

  public XDBCConnection(Context ctx, String optimizerKind) {
    context = ctx;
    opened = true;
    // The flag map is a fixed single-entry map. Only the exact, case-sensitive string "LD" turns
    // on m_isLDkind, which compile() passes to typeCheck as structural_mode.
    m_compilerFlags = Collections.singletonMap("KIND",optimizerKind);
    if ("LD".equals(optimizerKind))
       m_isLDkind = true;
  }


  /**
   * Retrieve the entity resolver
   */
  public EntityResolver getEntityResolver() { 
    return context.getEntityResolver(); }

  /** 
   * Set the entity resolver
   * @param resolver the resolver to use
   */ 
  public synchronized void setEntityResolver(EntityResolver resolver) {
    context.setEntityResolver(resolver); }

  public void setExternalFunctionImplFactory(ExternalFunctionImplFactory f) {
    m_funcfact = f;
  }

  public Connection.ExternalFunctionImplFactory getExternalFunctionImplFactory() {
    return m_funcfact;
  }

  /**
   * Retrieve the database context (internal to the compiler/runtime implementation)
   * @return the database context
   */
  public Context getContext()
    { return context; }

  /**
   * Create a statement for this database connection
   * @return the created statement object
   */
  public synchronized Statement createStatement()
    throws XQueryException
    { return new XqueryStatement(this, (String)null, null); };

  /**
   * Create a statement for this database connection
   * @param uri the preferred namespace
   * @return the created statement object
   */
  public synchronized Statement createStatement(String uri)
  throws XQueryException
  {
    return new XqueryStatement(this, uri, null);
  }

  /**
   * Prepare a statement for this database connection
   * @param query the query to prepare
   * @return the prepared statement
   */
  public synchronized PreparedStatement prepareStatement(String query)
    throws XQueryException
    { return new XQueryPreparedStatementImpl(this,query,null,null); }

  public synchronized PreparedStatement prepareStatement(String query, String uri)
    throws XQueryException
  {
    return new XQueryPreparedStatementImpl(this, query, uri, null);
  }

  public synchronized PreparedStatement prepareStatement(String query, XDBCAttributes attrs)
  throws XQueryException
  {
    return new XQueryPreparedStatementImpl(this, query, null, attrs);
  }

  public synchronized PreparedStatement prepareStatement(String query, String uri, XDBCAttributes attrs)
    throws XQueryException
  {
    return new XQueryPreparedStatementImpl(this, query, uri, attrs);
  }

  /**
   * Create a statement for executing an update query
   * @return the created update statement
   */
  public synchronized Statement createUpdateStatement()
    { return new XUpdateStatement(this); }


  /**
   * Prepare a query statement.
   * @param query the query to compile
   * @return the created (pre-compiled) query
   * @throws XQueryException if there are errors in the query
   */
  public synchronized PreparedStatement prepareXQueryStatement(String query)
    throws XQueryException
    { return new XQueryPreparedStatementImpl(this,query,null,null); }

  /**
   * Prepare an update query statement; not implemented.
   * @param query the query to compile
   * @return the prepared statement
   * @throws XQueryException always
   */
  public synchronized XUpdatePreparedStatement prepareXUpdateStatement(String query)
    throws XQueryException
    { throw XQuerySystemException.NOT_IMPL.create(); }


  /**
   * Load a default prologue for queries run on this connection
   * @param prologue the prologue to parse and execute in the current
   *                 context of the statement
   * @throws XQueryException if there are issues with the prologue
   */
  public synchronized void loadPrologue(String prologue)
    throws XQueryException
  {
    XQueryParser xParser =
      XQueryParser.create(new XQueryMainLexer(new StringReader(prologue)), context);

     xParser.setPragmaListener(context);
    XQueryParser.Result parserResult = xParser.parseProlog();
    XQueryAST ast = parserResult.getAST();

    // nothing in there
    if (ast == null) return;

    XQueryCompiler compiler = new XQueryCompiler();
    XQueryCompiler.Result compilerResult = compiler.compileProlog(ast, context);


    // The compiled prolog is applied for this connection, so later statements see its
    // declarations.
    XQueryPreparedStatementImpl.compileProlog(compilerResult, this);
  }

  /**
   * Set the pragma listener
   */
  public synchronized void setPragmaListener(XQueryPragmaListener l) {
    context.setPragmaListener(l); }

  /**
   * Retrieve the pragma listener
   */
  public synchronized XQueryPragmaListener getPragmaListener() {
    return context.getPragmaListener(); }
  
  public XQueryType getTypeFromQName(QNameToken qt) { 
    return context.getTypeManager().findType(qt); }

  /**
   * Set the default behavior w.r.t. whitespace node handling
   * @param value true if whitespace nodes are to be preserved
   */
  public synchronized void setWhitespaceHandling(boolean value) {
    // The context takes Boolean objects, so the primitive is boxed to the shared constants.
    context.setWhitespaceHandling(value?Boolean.TRUE:Boolean.FALSE); }

  /**
   * Set the default behavior w.r.t. comment node handling
   * @param value true if comment nodes are to be preserved
   */
  public synchronized void setCommentsHandling(boolean value) {
    context.setCommentsHandling(value?Boolean.TRUE:Boolean.FALSE); }


  public synchronized void close() {
    // After close, getContext() returns null. Methods that go through the context cannot be used
    // afterward.
    context = null;
    opened =false;
  }

  public boolean isClosed() {
    return !opened;
  }

  /**
   * Terminates s after timeout ms
   */
  synchronized CloseableResource terminateAfter(final Statement s, int timeout) { 
    // The timer is created lazily and shared by all timeouts on this connection. It is a daemon
    // timer, so it never keeps the JVM alive.
    if (m_timer == null) 
      m_timer = new Timer(true);
    
    final TimerTask task = new TimerTask() {

        // The statement is held in a field so that cancel() can drop the reference before the task
        // is discarded.
        Statement m_s = s;

        public void run() { 
          try {
            // Exceptions are swallowed because an exception escaping a TimerTask kills the Timer
            // thread and cancels every other pending timeout on this connection.
            m_s.terminate();
          } catch (Exception e) { 
            // ignore
          }
        }

        public boolean cancel() { 
          m_s = null;
          return super.cancel();
        }
      };
    


    // timeout is in milliseconds. Zero runs the task as soon as possible, and a negative value
    // makes schedule throw IllegalArgumentException.
    m_timer.schedule(task, timeout);

    // Closing the returned resource cancels the pending termination. Closing it after the task has
    // already fired has no effect.
    return new CloseableResource() { 
        final TimerTask m_task = task;
        public void close() { 
          task.cancel();
        }
      };
  }
}
