package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Compares two NodeIters by their position in document order
 * @see weblogic.xml.query.iterators.FunctionIterator
 */
public abstract class NodeComparisonIterator extends FunctionIterator {

   /**
    * Creates a ComparisonIterator after the first two parameters
    * @param inContext The context it must evaluate with
    * @param inSubIters The iterators it will use as parameters
    */
   public NodeComparisonIterator(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
   }

   /**
    * See FunctionIterator#init
    * @throws XQueryException
    */
   protected final void init() throws XQueryException {
      super.init();
   }

   /**
    * Gets the next token from the child iterators and compares them with
    * compare; returns null if either child is empty.
    */
   protected final Token fetchNext() throws XQueryException {
      // At most one boolean is produced per open; every later call returns null.
      if (m_done) {
         return null;
      }
      m_done = true;

      // Both operands must yield node tokens, since each is cast without a kind check. Only the
      // first token of each operand is read.
      NodeToken t1 = (NodeToken) m_subIters[0].next();
      NodeToken t2 = (NodeToken) m_subIters[1].next();

      // An empty operand makes the whole result empty, not false.
      if (t1 == null || t2 == null) {
         return null;
      }

      boolean result = compare(t1, t2);
      return m_tokenFactory.createBoolean(result);
   }

   /**
    * Subclasses supply only the ordering test. It is called only with two non-null nodes.
    */
   protected abstract boolean compare(NodeToken inNode1, NodeToken inNode2)
      throws XQueryException;
}
