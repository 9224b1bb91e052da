/*
 * Narrows the prepared statement it extends so that cloning, parsing, compiling, type checking,
 * external-function binding, the node-id declarations and the createsNewNodes and
 * hasUnboundCurrentNode queries all throw UnsupportedOperationException. Members not overridden
 * here are inherited unchanged.
 */
package weblogic.xml.query.xdbcimpl;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.PreparedStatement;

/**
* A prepared statement built on an existing context; compilation and
* binding operations are not supported.
*/

class CloneXQueryPreparedStatementImpl 
  extends    XQueryPreparedStatementImpl 
  implements PreparedStatement 
{ 
  protected CloneXQueryPreparedStatementImpl(Connection connection,
                                             Context context) { 
    // Passes the connection and context straight to the superclass constructor.
    super(connection, context); 
  }

  /**
   * @see PreparedStatement
   */
  public PreparedStatement cloneStatement() {
    throw new UnsupportedOperationException(); }

  /**
   * @see AbstractStatement#parse()
   */
  protected final boolean parse() { 
    // Because parse throws, the inherited final compile method fails at its first step, so such a
    // statement can never be compiled through that pipeline.
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see PreparedStatement
   */
  public void compileQuery() { 
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see AbstractStatement#typeCheck(boolean)
   */
  protected void typeCheck(boolean structural_mode) { 
    // Overridden as well, so no type-checking pass can run on this statement.
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see PreparedStatement
   */
  public void bindExternalFunction(QNameToken name, String runtimename) { 
    // Binding and node-id declarations are refused, so the external functions and variables stay
    // as the given context holds them.
    throw new UnsupportedOperationException(); 
  }
  
  /**
   * @see PreparedStatement#declareExternalVariableWithNodeIds(QNameToken)
   */
  public void declareExternalVariableWithNodeIds(QNameToken name) { 
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see PreparedStatement#declareCurrentNodeWithNodeIds()
   */
  public void declareCurrentNodeWithNodeIds() { 
    throw new UnsupportedOperationException(); 
  }


  /**
   * @see PreparedStatement
   */
  public boolean createsNewNodes() { 
    throw new UnsupportedOperationException(); 
  }

  /**
   * @see PreparedStatement
   */
  public boolean hasUnboundCurrentNode() { 
    throw new UnsupportedOperationException(); 
  }

}
