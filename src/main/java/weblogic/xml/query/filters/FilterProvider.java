package weblogic.xml.query.filters;

import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.xdbc.Context;

/**
 * Provides the access control filter that is applied to a query's operator.
 */
public interface FilterProvider {
  /**
   * This returns the actual operator used for filtering.
   *@param inOut the top of the access control filter to be applied to the operator
   *@param inCont the context the query is run in.  This represents the complete context of the query including information about the user
   * themselves.
   */
  Operator getAccessControlFilter(Operator inOut, Context inCont);
}
