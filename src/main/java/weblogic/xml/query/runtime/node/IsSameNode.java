/*
 * Compares two nodes and answers true when their identifiers are equal under Identifier.equals.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class IsSameNode extends NodeComparisonIterator {
  public IsSameNode(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters); 
  }
  
  protected boolean compare(NodeToken node1, NodeToken node2)
  throws XQueryException 
  {
    // Node identity rests on the identifiers alone; token kinds and contents are not compared.
    return node1.getID().equals(node2.getID());
  }
}
