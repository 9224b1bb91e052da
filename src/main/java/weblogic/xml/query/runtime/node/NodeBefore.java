package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Node comparison that is true when the first operand comes before the second. Order is taken only
 * from how the two node IDs compare.
 */
public final class NodeBefore extends NodeComparisonIterator {

   /**
    * Creates a ComparisonIterator after the first two parameters
    * @param inContext The context it must evaluate with
    * @param inSubIters The iterators it will use as parameters
    */
   public NodeBefore(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
   }

   /**
    * Returns true if node1 appears before node2
    */
   protected final boolean compare(NodeToken node1, NodeToken node2)
      throws XQueryException {
      // The test is strictly less, so a node compared with itself gives false because equal IDs
      // compare as zero.
      return node1.getID().compareTo(node2.getID()) < 0;
   }
}
