/*
 * Runs a compiled query as the top-level iterator. open() binds each external variable's iterator
 * to its runtime variables and opens the root; fetchNext and close() pass through to the root. A
 * failure during open, fetch or close closes the context's resource closer, and a
 * ClassCastException becomes an XQuery type-mismatch error. m_open guards the lifecycle, so a
 * second open, or a fetch or close without an open, throws.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.exceptions.IteratorAlreadyOpenException;
import weblogic.xml.query.exceptions.IteratorNotOpenException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;

public class QueryIterator
  extends GenericIterator
{
  private VarBindings[] m_varBindings;
  private TokenIterator m_root;
  private boolean m_open;
  // time required by evaluation
  private long m_time = -1;

  public QueryIterator(Context inContext,
		       VarBindings[] inVarBindings,
                       TokenIterator inRoot)
  {
    super(inContext);
    m_varBindings = inVarBindings;
    m_root = inRoot;
    m_open = false;
  }

  /**
   * The clone uses newBindings exactly as passed; only the root and the token factory come from
   * the cloning context. The one-argument clone throws, so this is the way to copy a query.
   */
  public QueryIterator clone(VarBindings[] newBindings, 
			     CloningContext inContext) 
    throws CloneNotSupportedException
  {
    TokenIterator cRoot = inContext.getCloneFor(m_root);
    QueryIterator clone = new QueryIterator(inContext.getContext(),
                                            newBindings,
                                            cRoot);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public TokenIterator clone(CloningContext inContext) 
    throws CloneNotSupportedException
  {
    /* shouldn't call this */
    throw new CloneNotSupportedException(getClass().getName());
  }

  public void draw(Grapher g)
  {
    super.draw(g);
    
    /* do not clone the var bindings for the graph... just assert that they
       are attached to the proper variable and not attached to the code 
       generated iterator */

    for (int i = 0 ; i < m_varBindings.length ; i++) {
      for (int j = 0 ; j < m_varBindings[i].bindings.length ; j++) {
	g.edge(getName(),m_varBindings[i].bindings[j].getName(),m_varBindings[i].variable.toString(),"tomato");
      }
    }

    g.edge(getName(),m_root.getName(), "sequence", "");
    ((Drawable)m_root).draw(g);
  }

  public final void open() throws XQueryException
  {
    if (m_open) { 
      throw new IteratorAlreadyOpenException(getName()); 
    }

    // get the performance event marker
    AuditEvent audit = m_context.getAuditEvent();

    // only time if required
    if (audit.isAudited(AuditProperties.QUERY_PERFORMANCE_EVALTIME)) {
      // At this point m_time holds the start time. close() replaces it with the elapsed
      // milliseconds.
      m_time = System.currentTimeMillis();
    }

    // bind the slots
    
    super.open();
    
    for (int i = 0 ; i < m_varBindings.length ; i++) {
      MaterializedTokenStream buff = null;
      TokenIterator iterator = null;
      // A materialized variable's iterator is opened once and buffered, and each runtime variable
      // gets its own iterator over the buffer. Otherwise every runtime variable is bound to the
      // same iterator object, which is not opened here; for example, two bindings would both read
      // from one stream.
      if (m_varBindings[i].materialization) {
        m_varBindings[i].variable.getIterator().open();
        buff = MaterializedTokenStream.create().init(m_varBindings[i].variable.getIterator());
      } else {
        iterator = m_varBindings[i].variable.getIterator();
      }
      for (int j = 0 ; j < m_varBindings[i].bindings.length ; j++) {
        if (m_varBindings[i].materialization) {
          iterator = buff.createIterator();
        }
        m_varBindings[i].bindings[j].bind(iterator);
      }
    }
    
    m_context.setCurrentTime();

    try {
      m_root.open();
      m_open = true;
    } catch (XQueryException e) {
      /* a failed open() is a close() */
      m_context.getResourceCloser().close();
      throw e;
    } catch (ClassCastException e) {
      m_context.getResourceCloser().close();
      throw asXQueryException(e);
    } catch (RuntimeException e) {
      m_context.getResourceCloser().close();
      throw e;
    }
  }

  protected final Token fetchNext() throws XQueryException
  {
    if (!m_open) {
      throw new IteratorNotOpenException(getName());
    }

    try {
      return m_root.next();
    } catch (XQueryException e) {
      /* they should've called close if they got an exception here... */
      m_context.getResourceCloser().close();
      throw e;
    } catch (ClassCastException e) {
      m_context.getResourceCloser().close();
      throw asXQueryException(e);
    } catch (RuntimeException e) {
      m_context.getResourceCloser().close();
      throw e;
    }
  }

  public final void close() throws XQueryException
  {
    if (!m_open) {
      throw new IteratorNotOpenException(getName());
    }

    super.close();

    try {
      // The root closes first, then the variable iterators that open() opened for materialized
      // bindings. Non-materialized iterators are not closed here.
      m_root.close();

      for (int i = 0 ; i < m_varBindings.length ; i++) {
        if (m_varBindings[i].materialization) {
          m_varBindings[i].variable.getIterator().close();
        }
      }
      
      m_open = false;

      // get the performance event
      AuditEvent audit = m_context.getAuditEvent();

      // only time and recode info if audited...
      if (audit.isAudited(AuditProperties.QUERY_PERFORMANCE_EVALTIME)) {
        // The elapsed milliseconds are narrowed to int for the audit entry.
        m_time = System.currentTimeMillis() - m_time;  
        
        // audit time (if audited)
        audit.add(AuditProperties.QUERY_PERFORMANCE_EVALTIME, 
                  new Integer((int)m_time));
      }
    } catch (ClassCastException e) {
      throw asXQueryException(e);
    } finally {
      // This runs whether or not closing succeeded, so every close that passes the open check also
      // closes the context's resource closer.
      m_context.getResourceCloser().close();
    }
  } 

  /**
   * Loaded on the first ClassCastException conversion and then kept for all instances.
   */
  private static Class basicUntypedAtomicTokenClass;

  private XQueryException asXQueryException(ClassCastException e) {
    XQueryLogger logger = m_context.getLogger();
    if (logger.isDebugEnabled()) {
      logger.debug("got exception", e);
    } 
    
    if (basicUntypedAtomicTokenClass == null) {
      basicUntypedAtomicTokenClass = classForName("weblogic.xml.query.tokens.basic.Basic_UntypedAtomicToken");
    }
    
    // The exception message is compared with the name of the basic untyped atomic token class. A
    // match gives the untyped variant of the mismatch error; any other message gives the general
    // one.
    if (basicUntypedAtomicTokenClass.getName().equals(e.getMessage())) {
      return XQueryTypeException.RUNTIME_TYPE_MISMATCH_UNTYPED.create();
    } else {
      return XQueryTypeException.RUNTIME_TYPE_MISMATCH.create();
    }
  }

  /**
   * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with the
   * original as its cause, so callers handle no checked exception.
   */
  static Class classForName(String className) { 
    try {
      try {
        return Class.forName(className); 
      } catch (ClassNotFoundException classNotFoundException) {
        NoClassDefFoundError noClassDefFoundError = new NoClassDefFoundError();
        noClassDefFoundError.initCause(classNotFoundException);
        throw noClassDefFoundError;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  } 

  /**
   * Throws the given Throwable without declaring it. The cast to the type parameter is unchecked,
   * so checked exceptions get past the compiler. The declared return type only lets callers write
   * throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  } 


  /**
   * Links one external variable to the runtime variables that read it, with a flag that decides
   * whether open() buffers the variable's iterator for them.
   */
  public static class VarBindings
  {
    public ExternalVariable variable;
    public RTVariable[] bindings;
    /* determines whether or not to materialize the top level iterator
       for this variable binding */
    public boolean materialization;

    public VarBindings(ExternalVariable var, 
		       RTVariable[] bindings, 
		       boolean materialization) 
    { 
      variable = var;
      this.bindings = bindings;
      this.materialization = materialization;
    }

    public VarBindings copy(CloningContext inContext, 
			    ExternalVariable newvar) 
      throws XQueryException
    {
      // Each runtime variable is cloned through the context, the materialization flag carries
      // over, and the new external variable replaces the old one.
      RTVariable[] rtvars = new RTVariable[bindings.length];
      for (int i = 0 ; i < bindings.length ; i++) {
	rtvars[i] = inContext.getCloneFor(bindings[i]);
      }
      return new VarBindings(newvar,rtvars,materialization);
    }
  }
}

/* vim: set ts=2 sw=2 et cindent: */
