package weblogic.xml.query.runtime.sequences;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 Computes the bag difference of the two sequences, the first minus the
 second.

 @exclude
*/
public class ExceptAll extends FirstOrderIterator
{

   // hash table containing the node ids of the sequence on the right
   private Map              hmap = null;
   // bag created for the node on the left
   private ItemIterator        node = null;
   // temporary bag used to skip to the next node
   private ItemIterator        advance = new ItemIterator();

   public ExceptAll( Context inContext , TokenIterator[] inSubIters ) {
      super( inContext , inSubIters );
   }

   /**
    * Initialize internal state.
    */
   @Override
   protected final void init( ) {
      hmap = null;
      node = null;
   }

   /**
    * Return the next token in this sequence.
    */
   @Override
   protected final Token fetchNext( ) throws XQueryException {
      // scan right first
      if ( hmap==null ) {
         // An empty left side means an empty result, and the right side is then never read.
         if ( !(m_subIters[0].hasNext()) ) return null;
         hmap = HashFactory.createMap();
         ItemIterator ri = new ItemIterator();
         // Each right item is read through ri so only its first token, the node itself, is hashed;
         // exhaust drains the rest of the item.
         while ( m_subIters[1].hasNext() ) {
            ri.bind( m_subIters[1] );
            ri.open();
            Token t = ri.next();
            if ( !Token.Kind.isNode(t) ){
               hmap = null;
               reportUserError( XQueryDynamicException.BAD_ARG_TYPE , t );
            }
            // Only the ID is kept, so repeated right nodes collapse to one key. A left node is
            // dropped whenever its ID occurs anywhere on the right.
            hmap.put( ((NodeToken)t).getID() , null );
            ri.exhaust();
            ri.close();
         }
      }

      // Finish streaming the tokens of the left item already being returned before scanning
      // further.
      if ( node!=null ) {
            Token t = node.next();
            if ( t!=null ) return t;
            node.close();
      }

      // scan left
      while ( true ) {
         // Peek, not next, so that a skipped item can still be drained whole by advance.
         Token t = m_subIters[0].peekNext();
         if ( t==null ) return null;
         if ( hmap.containsKey( ((NodeToken)t).getID() )==false ) {
            node = new ItemIterator( m_subIters[0] );
            node.open();
            return node.next();
         }
         // The item's ID is on the right: consume all of its tokens and try the next left item.
         advance.bind( m_subIters[0] );
         advance.open();
         advance.exhaust();
         advance.close();
      }
   }

   /**
    * Free resources prior to closing.
    */
   @Override
   public final void close( ) throws XQueryException {
      super.close();
      hmap = null;
      node = null;
   }

}
