package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the kind of a node: element attribute text document-node
 * @see weblogic.xml.query.iterators.FunctionIterator
 */
public class NodeKind extends FunctionIterator {

   public NodeKind(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
   }

   /**
    * See FunctionIterator#init
    * @throws XQueryException
    */
   protected void init() throws XQueryException {
      super.init();
   }

   /**
    * Produces one string token that names the kind of the first argument token, whatever that kind
    * is. Every later call returns null.
    */
   protected Token fetchNext() throws XQueryException {
      if (m_done) {
         return null;
      }

      m_done = true;
      Token tok = m_subIters[0].next();

      // Create a string token with the name of the kind
      return m_tokenFactory.createString(Token.Kind.getName(tok.getKind()));
   }

}
