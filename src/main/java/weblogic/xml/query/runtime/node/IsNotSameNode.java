/*
 * Compares two nodes and answers true when their identifiers are not equal, the negation of
 * IsSameNode.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IsNotSameNode extends NodeComparisonIterator {
  public IsNotSameNode(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters); 
  }
  
  protected boolean compare(NodeToken node1, NodeToken node2)
  throws XQueryException 
  {
    // Uses equals, not reference identity, so distinct Identifier objects for one node count as
    // the same.
    return !node1.getID().equals(node2.getID());
  }
}
