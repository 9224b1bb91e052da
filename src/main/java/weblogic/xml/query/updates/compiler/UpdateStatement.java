package weblogic.xml.query.updates.compiler;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.updates.runtime.UpdatePlan;

/**
 * A compiled update statement, taken through the same steps as a query:
 * normalization, type checking, optimization and code generation, which
 * yields the plan that performs the update.
 */
public interface UpdateStatement
{
  /**
   * Normalizes the expressions of the statement.
   */
  public void normalize()
    throws XQueryException;

  /**
   * Type checks the normalized expressions.
   */
  public void typeCheck( boolean optimistic )
    throws XQueryException;

  /**
   * Optimizes the normalized expressions with the optimizer the flags select.
   */
  public void optimize( Map flags )
    throws XQueryException;

  /**
   * Generates the plan that performs the update.
   */
  public UpdatePlan codeGen()
    throws XQueryException;
}
