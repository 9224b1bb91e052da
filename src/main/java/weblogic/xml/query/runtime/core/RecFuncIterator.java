/*
 * Calls a user-defined function that may be recursive. The body is generated through the operator
 * on the first fetchNext after each open, not at construction, so each open builds a fresh
 * instance. The argument iterators are then bound to that instance's parameter variables, buffered
 * where the generated result asks for materialization, and the instance's tokens are returned.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class RecFuncIterator
  extends GenericIterator
{
  private UserDefinedFunction m_operator;
  private TokenIterator[] m_args;

  private TokenIterator m_inst;

  private boolean[] m_materialization = null;
  
  public RecFuncIterator(Context inContext,
			 UserDefinedFunction inOperator,
			 TokenIterator[] inArgs)
  {    
    super(inContext);
    m_args = inArgs;
    m_operator = inOperator;
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    RecFuncIterator clone
      = new RecFuncIterator(inContext.getContext(),
			    m_operator,
			    inContext.getCloneFor(m_args));
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g)
  {
    super.draw(g);

    for (int i = 0 ; i < m_args.length ; i++) {
      g.edge(getName(),
	     m_args[i].getName(),
	     "args["+i+"]","");
    }

    for (int i = 0 ; i < m_args.length ; i++) {
      ((Drawable)m_args[i]).draw(g);
    }

    // A self-edge marks the recursion in the graph, since the body exists only once a fetch has
    // generated it.
    g.edge(getName(),getName(),"recursion","green");

  }

  public final void open() throws XQueryException
  {
    super.open();
    m_inst = null;
  }
  
  protected final Token fetchNext() throws XQueryException
  {
    if (m_inst == null) {
      RecFunctionCodeGenResult result = m_operator.codeGenRecursiveFunction(m_context);

      
      RTVariable[][] variables = result.m_variables;
      m_materialization = result.m_materialization;
      m_inst = result.m_inst;
      
      // variables[i] lists the runtime variables for argument i. A materialized argument is opened
      // and buffered so each variable gets its own iterator. Otherwise only the first variable is
      // bound directly to the argument, and an argument with no variables is neither bound nor
      // opened.
      for (int i = 0 ; i < m_args.length ; i++) {
        if(m_materialization[i]) {
          m_args[i].open();

          MaterializedTokenStream bufferedIterator 
            = MaterializedTokenStream.create().init(m_args[i]);
          
          for (int j = 0 ; j < variables[i].length ; j++) {
            variables[i][j].bind(bufferedIterator.createIterator());
          }
        } else if (variables[i].length > 0) {
          variables[i][0].bind(m_args[i]);
        }
      }
      m_inst.open();
    }
    return m_inst.next();
  }

  /**
   * Carries what codeGenRecursiveFunction returns: the parameter variables per argument, a
   * materialization flag per argument, and the body iterator. fetchNext reads them once per open.
   */
  public static class RecFunctionCodeGenResult 
  {
    protected RTVariable[][] m_variables;
    protected boolean[] m_materialization;
    protected TokenIterator m_inst;
    
    public RecFunctionCodeGenResult(RTVariable[][] inVariables,
                                    boolean[] inMaterialization,
                                    TokenIterator inInst) {
      m_variables = inVariables;
      m_materialization = inMaterialization;
      m_inst = inInst;
    }
  }
  
  public final void close() throws XQueryException
  {
    super.close();
    if (m_inst != null) {
      m_inst.close();
    }
    m_inst = null;
    // m_materialization stays null until a fetch has generated the body, so arguments are closed
    // only when this iterator opened them.
    if (m_materialization != null) {
      for (int i = 0 ; i < m_args.length ; i++) {
        if(m_materialization[i]) {
          m_args[i].close();
        }
      }
      m_materialization = null;
    }
  }
}

/* vim: set ts=2 sw=2 et cindent: */
