/*
 * Gives every node in its input stream a fresh identifier from a new internal data source created
 * in init. fetchNext replaces each node token with one carrying a new ID and pushes nested ones
 * onto m_TokenStack. On each end token it pops the matching node and marks the end of that ID. All
 * other tokens pass through unchanged.
 */
package weblogic.xml.query.runtime.node.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.nodeids.InternalDataSource;
import weblogic.xml.query.runtime.nodeids.NodeId;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.store.DataSourceIdManager;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Remaps every ID by assigning it a new ID with the
 * assigned (non-reusable) data source.
 *
 */
public class Copy extends FirstOrderIterator {

   private boolean m_done;
   private InternalDataSource m_ids;

   private TokenBuffer m_TokenStack;

   public Copy(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
      // Starts done, so fetchNext yields nothing until init runs.
      m_done = true;
   }

   protected void init() throws XQueryException {
      m_done = false;
      DataSourceIdManager dsim = m_context.getDataSourceIdManager();
      m_ids = new InternalDataSource(dsim.create());
      m_TokenStack = new TokenBuffer();
   }

   protected Token fetchNext() throws XQueryException {
      if (m_done) { return null; }

      Token tok = m_subIters[0].next();
      if (tok == null) {
         m_done = true;
         return null;
      }

      if (m_ids != null) {
         if (Token.Kind.isNode(tok)) {
            Identifier id = NodeId.createNewId(m_ids);
            Token result = m_tokenFactory.createNode(tok, id);
            if (Token.Kind.isNested(result)) {
               m_TokenStack.add(result);
            }
            return result;
         } else if (Token.Kind.isEnd(tok)) {
            // close the ID range of the matching open node
            Identifier id = ((NodeToken)m_TokenStack.pop()).getID();
            id.getFactory().markEnd(id);
         }
      }

      return tok;
   }

   protected void deinit() {
      m_done = true;
   }
}
