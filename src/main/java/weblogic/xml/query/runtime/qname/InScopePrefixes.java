package weblogic.xml.query.runtime.qname;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the fn:in-scope-prefixes() function
 */
public final class InScopePrefixes extends FirstOrderIterator
{
   // ========================================================================
   // Private fields

   // constants for our state machine
   private static final int ST_DONE       = 0;
   private static final int ST_INIT       = 1;
   private static final int ST_FIRST      = 2;   
   private static final int ST_NEXT_NODE  = 3;
   private static final int ST_NEXT       = 4;
    
   // iterator we read namespaces from
   private TokenIterator m_currentNode;

   // our current state
   private int m_state;
   
   // Id of node in context
   private Identifier    m_currentId;
   
   // ========================================================================
   // Constructor
   
   public InScopePrefixes(
      Context         context,
      TokenIterator[] subIters)
   {
      super(context, subIters);
   }
    
   // ========================================================================
   // FirstOrderIterator interface
    
   protected final void init()
   {
      m_state = ST_INIT;
   }
    
   protected final void deinit() throws XQueryException
   {
      // Only ST_NEXT holds a namespace iterator open. The argument iterator is never closed here,
      // since it belongs to m_subIters.
      if (m_state == ST_NEXT && m_currentNode != m_subIters[0])
      {
         m_currentNode.close();
      }

      m_currentNode = null;
      m_state = ST_DONE;
   }

   protected final Token fetchNext() throws XQueryException
   {
      // our state machine acts differently depending on where
      // we are in the argument sequence
      switch (m_state)
      {
         case ST_DONE: {
            // return null if we are done
            return null;
         }

         case ST_INIT: {

            // initialize - get the ID of the first argument, which
            // has to be a node
            if (m_subIters[0].peekNext() == null)
            {
               m_state = ST_DONE;
               return null;
            }

            // The ID has to be read with peekNext before findNamespaces consumes the node token.
            // It is the starting point for the walk up the ancestors.
            m_currentId = ((NodeToken)m_subIters[0].peekNext()).getID();
            
            // find the namespaces in the first node
            m_currentNode = findNamespaces(m_subIters[0], false);
            // The argument iterator was passed with inCloseElement false, so it stays open whether
            // or not it holds namespaces. When it has none, the search moves on to the ancestors.
            if (m_currentNode == null)
            {
               // it turned out there were no namespaces - find the
               // next in the source
               m_currentNode = findNextNode(m_currentId);
            }

            if (m_currentNode == null)
            {
               m_state = ST_DONE;
               return null;
            }
            
            // From here on m_currentNode is positioned at a namespace token, and each call returns
            // one prefix.
            m_state = ST_NEXT;

            return extractNamespace(m_currentNode);
         }

         case ST_NEXT: {

            // return the next namespace from the current node if
            // there is one (4098: namespace token)
            if (m_currentNode.peekNext().getKind() == 4098)
            {
               return extractNamespace(m_currentNode);
            }

            // go to the next node
            if (m_currentNode != m_subIters[0])
            {
               // Ancestor iterators are owned here and are closed once their namespaces are used
               // up. The argument iterator is left to its owner.
               m_currentNode.close();
            }

            // findNextNode starts from m_currentId and moves it to each ancestor it stops at, so
            // successive nodes are found further up the tree until the root yields null.
            m_currentNode = findNextNode(m_currentId);
            if (m_currentNode == null)
            {
               m_state = ST_DONE;
               return null;
            }

            else
            {
               return extractNamespace(m_currentNode);
            }
         
         }
      }
      // Only ST_DONE, ST_INIT and ST_NEXT are ever assigned, so any other state is an internal
      // error.
      throw new IllegalStateException();
   }

   /**
    * Reads the node token from inElement and returns an iterator positioned at its first namespace
    * token, or null if the node has none. For kind 4101 the full node's own source is opened and
    * returned; otherwise inElement itself is returned. With inCloseElement true, the caller hands
    * inElement over, and it is closed unless it is the iterator returned.
    */
   private static TokenIterator findNamespaces(
      TokenIterator inElement,
      boolean      inCloseElement)
   throws XQueryException
   {
      Token tok = inElement.next();

      switch (tok.getKind())
      {
         case 4101: {
            if (inCloseElement)
            {
               // we now have a full token returned by a previous call
               tok = tok.materialize();
               inElement.close();   
            }
            
            TokenIterator source = ((FullNodeToken)tok).getSource();
            source.open();
            // Skips the node's begin token so the peek below sees what follows it.
            source.next();

            if (source.peekNext().getKind() == 4098)
            {
               return source;
            }
            else
            {
               source.close();
               return null;
            }
         }
          
         case 20483: {
               
            // The begin token was already consumed by next() above, so this peek sees the first
            // token after it.
            if (inElement.peekNext().getKind() == 4098)
            {
               // found it
               return inElement;
            }
            else
            {
               if (inCloseElement)
               {
                  inElement.close();
               }

               return null;
            }
         }
         default: {
            // Any other token kind is rejected.
            throw new IllegalArgumentException();
         }
      }
   }
   
   /**
    * Walks up the ancestors of the given node and returns an iterator
    * positioned at the namespaces of the first ancestor that has any.
    */
   private TokenIterator findNextNode(Identifier id) throws XQueryException
   {
      DataSource ds = id.getDataSource();
      // The node's own namespaces were already checked, so the search begins at its parent.
      Identifier parent = ds.getParent(id);

      while (parent != null)
      {
         id = parent;
         TokenIterator iter = ds.getTokenIterator(id);
         // Each ancestor iterator opened here is passed with inCloseElement true, so
         // findNamespaces closes it unless it returns it.
         iter.open();
         
         TokenIterator ns = findNamespaces(iter, true);
         if (ns != null)
         {
            // Recording the ancestor lets the next search continue above it instead of finding it
            // again.
            m_currentId = id;
            return ns;
         }

         parent = ds.getParent(id);
      }

      return null;
   }
   
   /**
    * Extract the name from the specified namespace.
    */
   private static final StringToken extractNamespace(TokenIterator namespace)
      throws XQueryException
   {
      // Precondition: the caller has peeked a namespace token (kind 4098), so the cast holds.
      Token tok = namespace.next();

      QNameToken ns = ((NamespaceToken)tok).getQName();

      // the name is more a string than a qname as it cannot have a uri
      StringToken result = ns.getName();

      return result;
   }
   
}
