package weblogic.xml.query.runtime.sequences;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the intersection of the sequencies.
 * @exclude
 */
 public class IntersectAll extends FirstOrderIterator
   {
   // is the iterator done
   private boolean[]       done = new boolean[2];
   // ping pong between the two sequences
   private int              pingpong;
   // hash tables with the frequency of the nodes
   private Map[]       hmap = new Map[2];
   // hit was found, eject it
   private boolean          hit;
   // item iterator used for ejecting the hit
   private ItemIterator        hitItem;

   /**
    * Both inputs start marked done, so fetchNext returns null until the state is reset.
    */
   public IntersectAll( Context inContext , TokenIterator[] inSubIters ) {
      super( inContext , inSubIters );
      hmap[0] = null;
      hmap[1] = null;
      done[0] = true;
      done[1] = true;
      pingpong = 0;
      hit = false;
   }

   /**
    * Initialize internal state.
    */
   @Override
   protected final void init( ) throws XQueryException {
      done[0] = false;
      done[1] = false;
      hmap[0] = HashFactory.createMap();
      hmap[1] = HashFactory.createMap();
      pingpong = 0;
      hit = false;
      hitItem = null;
      XQuerySystemException.NOT_IMPL.raise();
   }

   /**
    * Fetch and return next token in this sequence.
    */
   @Override
   protected final Token fetchNext( ) throws XQueryException {
      // While a hit item is being returned, its remaining tokens are streamed first.
      if ( hit==true ) {
            Token t = hitItem.next();
            if ( t!=null ) return t;
      }
      while ( true ) {
         // The result ends once both inputs are exhausted.
         if ( done[1] && done[0] ) return null;

         // round robin
         pingpong = 1 - pingpong;
         // Skip an input that is already marked done.
         if ( done[pingpong] ) continue;

         // check for empty subiter
         Token t = m_subIters[pingpong].peekNext();
         // An empty input is marked done, and the loop then skips it; the result ends once
         // both inputs are done.
         if ( t==null ) done[pingpong] = true;

         if ( t==null ) continue;

         // Both inputs are marked done before a non-node item is reported.
         if ( Token.Kind.isNode(t) == false ) {
            done[0] = true;
            done[1] = true;
            reportUserError( XQueryDynamicException.BAD_ARG_TYPE , t );
         }
         // hmap[i] counts how many items with each ID have been read from input i.
         Integer nPing = (Integer)hmap[pingpong].get( ((NodeToken)t).getID() );
         if ( nPing!=null ) {
            nPing = new Integer( nPing.intValue()+1 );
            hmap[pingpong].put( ((NodeToken)t).getID(), nPing );
                  Integer nPong = (Integer)hmap[1-pingpong]
                                      .get( ((NodeToken)t).getID() );
            if ( nPong!=null && nPong.intValue()>=nPing.intValue() ) {
                  hit = true;
                  hitItem = new ItemIterator( m_subIters[pingpong] );
                  return hitItem.next();
            }
            else {
                  // The item is not a hit: consume it whole and drop it.
                  ItemIterator ri = new ItemIterator( m_subIters[pingpong] );
                  ri.exhaust();
                  continue;
            }
         }
         else {
            // This ID is seen on this side for the first time; it is a hit if the other side has
            // already seen it.
            nPing = new Integer( 1 );
            hmap[pingpong].put( ((NodeToken)t).getID(), nPing );
            if ( hmap[1-pingpong].containsKey( ((NodeToken)t).getID() ) ) {
                  hit = true;
                  hitItem = new ItemIterator( m_subIters[pingpong] );
                  return hitItem.next();
            }
            else {
                  ItemIterator ri = new ItemIterator( m_subIters[pingpong] );
                  ri.exhaust();
                  continue;
            }
         }
      }
   }

   /**
    * Free resources prior to closing.
    */
   @Override
   public final void close( ) throws XQueryException {
      super.close();
      done[0] = true;
      done[1] = true;
      hmap[0] = null;
      hmap[1] = null;
      hit = false;
      hitItem = null;
   }

}
