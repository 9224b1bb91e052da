package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the nilled property of the context node
 * (see XML Schema Part 1[3]).
 *
 * @see weblogic.xml.query.iterators.FunctionIterator
 */
public class Nilled extends FunctionIterator {

   public Nilled(Context context, TokenIterator[] subIters) {
      super(context, subIters);
   }


  /**
   * Returns the nilled property of the context node, or null
   * if the next token is not a node.
   *
   * @return The next Token
   */
   protected Token fetchNext() throws XQueryException {
      // At most one token is produced; after the first call m_done makes every later call return
      // null.
      if (m_done) { return null; }
      m_done = true;

      // Only the first token of the argument is read. A token that is not a node gives null, so
      // the result is empty rather than an error.
      Token tok = m_subIters[0].next();
      if (tok == null) { return null; }
      return Token.Kind.isNode(tok.getKind()) ? ((NodeToken)tok).getNilled() : null;
   }

}
